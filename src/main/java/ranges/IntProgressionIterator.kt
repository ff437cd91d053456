/*
 * Walks from first by step until the value equals last, e.g. (1, 5, 2) yields 1, 3, 5. An empty
 * progression starts with hasMore false, so nextInt throws NoSuchElementException.
 */
package ranges

import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, val last: Int, val step: Int) : IntIterator() {

    var hasMore: Boolean = if (step > 0) first <= last else first >= last

    var next = if (hasMore) first else last

    override fun hasNext(): Boolean {
        return hasMore
    }
    
    override fun nextInt(): Int {
        val _next: Int = next

        if (_next == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        }
        else {
            next += step
        }

        return _next
    }
}
