package app.collections

import kotlin.sequences.Sequence as b_2
import kotlin.sequences.constrainOnce

open class IteratorSequenceFactory {
    companion object {
        @JvmStatic
        fun <T> asSequence(source: Iterator<T>): b_2<T> {
            // iterator() always returns the same source, so a second pass sees only what the first
            // left.
            val sequence: b_2<T> = object : b_2<T> {
                override fun iterator(): Iterator<T> {
                    return source
                }
            }
            return sequence.constrainOnce()
        }
    }

}
