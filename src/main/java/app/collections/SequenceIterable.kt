package app.collections

/**
 * Lets a Sequence drive for-loops; each iterator() call goes to the sequence's own.
 */
class SequenceIterable(@JvmField val sequence: Sequence<*>) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = sequence.iterator()

}
