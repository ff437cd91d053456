package app.tasks

import android.content.Intent
import com.google.android.gms.tasks.Task

/** Works on intents; [finish] is told when the work on one is done. */
open class IntentWorker {
    open fun finish(intent: Intent?) {}

    companion object {
        @JvmStatic
        fun completeTask(worker: IntentWorker?, intent: Intent?, task: Task<*>) {
            worker?.finish(intent)
        }
    }
}
