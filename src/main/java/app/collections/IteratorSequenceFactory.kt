package app.collections

import app.collections.a_2
import app.collections.b_2

open class IteratorSequenceFactory : ra.b_2() {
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
            if (sequence !is a_2<*>) {
                return a_2(sequence)
            } else {
                return sequence
            }
        }
    }

}
