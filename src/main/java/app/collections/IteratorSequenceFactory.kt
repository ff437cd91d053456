/*
 * Wraps one existing Iterator as a Sequence limited by constrainOnce, so a second iteration throws
 * IllegalStateException.
 */
package app.collections

import kotlin.sequences.constrainOnce

open class IteratorSequenceFactory {
    companion object {
        @JvmStatic
        fun <T> asSequence(source: Iterator<T>): Sequence<T> {
            val sequence: Sequence<T> = object : Sequence<T> {
                override fun iterator(): Iterator<T> {
                    return source
                }
            }
            return sequence.constrainOnce()
        }
    }

}
