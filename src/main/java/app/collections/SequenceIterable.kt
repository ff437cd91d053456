package app.collections

import kotlin.sequences.Sequence as b_2

/**
 * Lets a b_2 drive for-loops; each iterator() call goes to the sequence's own.
 */
class SequenceIterable(@JvmField val sequence: b_2<*>) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = sequence.iterator()

}
