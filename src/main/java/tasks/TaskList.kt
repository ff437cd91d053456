/*
 * Keeps an ordered, mutable list of GraphRequest objects in its own ArrayList, which every list
 * operation reads or changes. Each instance also gets a tag from a counter shared by all
 * instances. The class carries a handler, a listener list, and two callback interfaces that other
 * code can implement to report completion and progress for the whole list.
 */
package tasks

import android.os.Handler
import com.facebook.GraphRequest
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class TaskList : AbstractMutableList<GraphRequest> {
    /**
     * Taken from the shared AtomicInteger, so the first list created gets "1", the next "2", and
     * so on, even when lists are built on different threads.
     */
    val instanceTag: String = idCounter.incrementAndGet().toString()
    var handler: Handler? = null

    var listeners = mutableListOf<Callback>()
    var items: MutableList<GraphRequest>

    /**
     * Copies the given elements, so later changes to the caller's collection do not affect this
     * list.
     */
    constructor(items: Collection<GraphRequest>) : super() {
        this.items = ArrayList(items)
    }

    constructor(vararg items: GraphRequest) : super() {
        this.items = ArrayList(items.asList())
    }

    fun itemAt(index: Int): GraphRequest {
        return items[index]
    }

    override operator fun get(index: Int): GraphRequest {
        return items[index]
    }

    override val size: Int
        get() = items.size

    override fun add(index: Int, element: GraphRequest) {
        items.add(index, element)
    }

    override fun removeAt(index: Int): GraphRequest {
        return items.removeAt(index)
    }

    override operator fun set(index: Int, element: GraphRequest): GraphRequest {
        return items.set(index, element)
    }

    interface Callback {
        fun onDone(taskList: TaskList)
    }

    interface ProgressCallback : Callback {
        fun onProgress(taskList: TaskList, current: Long, total: Long)
    }

    override fun add(element: GraphRequest): Boolean {
        return items.add(element)
    }

    override fun clear() {
        items.clear()
    }

    companion object {
        val idCounter = AtomicInteger()
    }
}
