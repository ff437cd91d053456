/*
 * Builds Android Handlers, optionally asynchronous, and wraps one on the main looper as a
 * coroutine dispatcher when the object is first initialized. Async creation goes through
 * reflection, chosen by SDK level, and falls back to an ordinary Handler if the older constructor
 * is absent.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/** The dispatcher on [handler]; with [invokeImmediately] it runs at once when already on its thread. */
private fun MainHandler(handler: Handler, name: String?, invokeImmediately: Boolean): HandlerDispatcher =
    handler.asCoroutineDispatcher(name).let { if (invokeImmediately) it.immediate else it }

object MainHandlers {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * runCatching turns any failure while building the main-looper handler into null, so
     * initializing the object does not throw; invokeImmediately false makes every dispatch post to
     * the queue.
     */
    private val mainHandler: HandlerDispatcher? = runCatching {
        MainHandler(
            createHandler(
                Looper.getMainLooper(), true
            ),
            null,
            false
        )
    }.getOrNull()

    // Async handlers: API 28 offers Handler.createAsync, older versions try the
    // (Looper, Callback, Boolean) constructor through reflection.
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            if (Build.VERSION.SDK_INT >= 28) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Boolean::class.java is the primitive boolean type, matching the constructor's
            // signature; only NoSuchMethodException is caught, so other reflection failures reach
            // the caller.
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java
                )
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
            return constructor.newInstance(looper, null, true)
        }
        return Handler(looper)
    }
}
