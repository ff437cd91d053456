@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ranges

/**
 * A range of values of type `Int`.
 */

class IntRange(start: Int, end: Int) : IntProgression(start, end, 1) {

    fun contains(value: Int): Boolean = first <= value && value <= last

    /**
     * All empty ranges are equal whatever their bounds. This matches hashCode returning -1 for
     * every empty range.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * first + last

    /**
     * Example: IntRange(1, 0) is empty because 1 > 0.
     */
    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        val NO_RANGE: IntRange? = null
        /** An empty range of values of type Int. */
        val EMPTY = IntRange(1, 0)
    }
}
