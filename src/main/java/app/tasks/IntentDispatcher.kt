package app.tasks

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Hands an intent to the service it names; the task gives -1 when started, 404 when not found. */
object IntentDispatcher {
    @JvmStatic
    fun dispatch(context: Context?, intent: Intent?): Task<Int>? {
        val started = intent != null && context?.startService(intent) != null
        return Tasks.forResult(if (started) -1 else 404)
    }
}
