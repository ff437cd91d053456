/*
 * Packs many unrelated callbacks into one class: each constructor stores its two arguments in
 * target and extra and fixes index, and the callback method invoked later casts them back to the
 * types that constructor took. Only onComplete, execute and then branch on index. Every other
 * method assumes its matching constructor, so calling it on an instance built another way can
 * throw at its first cast. The shown methods pair with indices as follows: 0 and 9 onComplete, 1
 * onResponse, 2 handleAppId, 3 onFileReady, 5 and 6 execute, 7 handle, 8 onFinished, 10 and 11
 * then.
 */
package app.listeners

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.dropped.DroppedEvent
import app.tasks.IntentDispatcher
import app.tasks.IntentWorker
import app.tasks.TaskRunner
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDialog
import events.AppIdProcessor
import events.EventHooks
import files.FileLoader
import files.FileRequest
import com.android.volley.Response
import com.facebook.internal.FetchedAppSettings
import com.facebook.login.LoginClient
import com.facebook.login.LoginMethodHandler
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import reports.ReportStore
import results.ResultCallback
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import tasks.UserSettings
import upload.UploadJob
import work.WorkResult
import java.io.File

/** Shared callback whose behaviour is selected by [index], set by the constructor used. */
class CallbackDispatcher : OnCompleteListener<Any?>, Response.Listener<String?>, EventHooks.Callback,
    ReportStore.Callback, com.facebook.internal.v_2.b_2, SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any?>, ResultCallback, Continuation<Any?, Any?> {
    /**
     * Holds the first constructor argument in every constructor except the one setting index 1,
     * where it holds the dialog passed second.
     */
    private var target: Any?
    private var extra: Any?
    private var index: Int

    constructor(slave: FileLoader.Slave?, request: FileRequest?) {
        this.target = slave
        this.extra = request
        this.index = 3
    }

    constructor(context: Context?, intent: Intent?) {
        this.target = context
        this.extra = intent
        this.index = 10
    }

    constructor(settings: FetchedAppSettings?, appId: String?) {
        this.target = settings
        this.extra = appId
        this.index = 2
    }

    constructor(worker: IntentWorker?, intent: Intent?) {
        this.target = worker
        this.extra = intent
        this.index = 9
    }

    constructor(loginHandler: LoginMethodHandler?, request: LoginClient.Request?) {
        this.target = loginHandler
        this.extra = request
        this.index = 4
    }

    constructor(job: UploadJob?, events: MutableIterable<*>?) {
        this.target = job
        this.extra = events
        this.index = 5
    }

    constructor(job: UploadJob?, counts: MutableMap<*, *>?) {
        this.target = job
        this.extra = counts
        this.index = 6
    }

    constructor(
        first: Deferred.DeferredHandler<Any?>?,
        second: Deferred.DeferredHandler<Any?>?
    ) {
        this.target = first
        this.extra = second
        this.index = 7
    }

    constructor(
        source: TaskCompletionSource<WorkResult?>?,
        result: WorkResult?
    ) {
        this.target = source
        this.extra = result
        this.index = 8
    }

    constructor(runner: TaskRunner?, key: String?) {
        this.target = runner
        this.extra = key
        this.index = 11
    }

    constructor(reviewManager: ReviewManager?, activity: HomeActivity?) {
        this.target = reviewManager
        this.extra = activity
        this.index = 0
    }

    /**
     * Assigns in reverse of parameter order, because onResponse expects target to be the
     * BottomSheetDialog and extra to be the HomeActivity.
     */
    constructor(activity: HomeActivity?, dialog: BottomSheetDialog?) {
        this.extra = activity
        this.target = dialog
        this.index = 1
    }

    /**
     * Forwards the same provider to the first handler and then the second, so the second runs only
     * if the first returns without throwing.
     */
    override fun handle(value: Provider<Any?>) {
        val firstHandler = target as Deferred.DeferredHandler<Any?>
        val secondHandler = extra as Deferred.DeferredHandler<Any?>
        firstHandler.handle(value)
        secondHandler.handle(value)
    }

    fun handleAppId() {
        val settings = target as FetchedAppSettings?
        val appId = extra as String?
        if (CrashShieldHandler.isObjectCrashing(AppIdProcessor::class.java)) {
            return
        } else {
            try {
                // The app id reaches AppIdProcessor.process only when settings are non-null with
                // codeless events enabled and the UserSettings flag is enabled. Any throwable is
                // reported to CrashShieldHandler instead of leaving the method.
                val enabled: Boolean = settings != null && settings.codelessEventsEnabled
                var settingsEnabled = false
                if (!CrashShieldHandler.isObjectCrashing(UserSettings::class.java)) {
                    try {
                        UserSettings.ensureLoaded()
                        settingsEnabled = UserSettings.flag.isEnabled()
                    } catch (error: Throwable) {
                        CrashShieldHandler.handleThrowable(error, UserSettings::class.java)
                    }
                }

                if (enabled && settingsEnabled) {
                    AppIdProcessor.process(appId)
                }
            } catch (error: Throwable) {
                CrashShieldHandler.handleThrowable(error, AppIdProcessor::class.java)
            }

        }
    }

    override fun onFileReady(file: File) {
        val slave = target as FileLoader.Slave
        val request = extra as FileRequest?
        slave.request = request
        slave.file = file
        val onReady = slave.onReady
        if (onReady != null) {
            onReady.run()
        }
    }

    override fun onFinished(error: Exception?) {
        val source = target as TaskCompletionSource<WorkResult?>
        val result = extra as WorkResult?
        if (error != null) {
            // The trySet variants return false instead of throwing when the source is already
            // complete, so a later call leaves the first outcome in place.
            source.trySetException(error)
        } else {
            source.trySetResult(result)
        }
    }

    override fun execute(): Any? {
        when (index) {
            5 -> {
                // Index 5 commits the events to the job's store; any other index treats extra as
                // the counts map given by the index 6 constructor.
                val job = target as UploadJob
                val events = extra as Iterable<*>?
                job.store.commit(events)
            }

            else -> {
                val job = target as UploadJob
                val counts = extra as MutableMap<String?, Int?>
                // Each entry records its count as dropped under its key with reason
                // INVALID_PAYLOD, e.g. {"a"=3} records 3 for "a". A null count throws
                // NullPointerException at the !!.
                for (entry in counts.entries) {
                    job.metrics.recordDropped(
                        entry.value!!, DroppedEvent.DropReason.INVALID_PAYLOD,
                        entry.key
                    )
                }
            }
        }

        return null
    }

    override fun onResponse(response: String?) {
        // Index 1: the feedback was sent; the feedback sheet closes and the exit sheet opens.
        (target as BottomSheetDialog).dismiss()
        (extra as HomeActivity).showExitDialog()
    }

    override fun onComplete(task: Task<Any?>) {
        when (index) {
            0 -> {
                val dialog = target as ReviewManager
                val activity = extra as HomeActivity?
                val task1: Task<Void>
                // On success the ReviewInfo launches the in-app review flow, whose completion goes
                // to MultiModeCallback.MODE_0; on failure an error toast is shown. Both paths need
                // a non-null activity.
                if (task.isSuccessful) {
                    val reviewInfo = task.result as ReviewInfo
                    task1 = dialog.launchReviewFlow(activity!!, reviewInfo)

                    task1.addOnCompleteListener(MultiModeCallback.MODE_0 as OnCompleteListener<Void>)
                } else {
                    Toast.makeText(
                        activity,
                        activity!!.resources.getString(R.string.error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                // Any index other than 0, in practice 9, hands the task to
                // IntentWorker.completeTask with the stored worker and intent.
                IntentWorker.completeTask(target as IntentWorker?, extra as Intent?, task)
            }
        }
    }

    override fun then(task: Task<Any?>): Any {
        // The platform check comes first, so below Android O task.result is never read. On O and
        // above, a result of 402 redispatches the intent and continues with MODE_9 on the
        // completing thread; any other result returns the task unchanged.
        if (index == 10) {
            val context = target as Context?
            val intent = extra as Intent?
            if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) return IntentDispatcher.dispatch(
                context,
                intent
            )!!.continueWith(
                Runnable::run,
                MultiModeCallback.MODE_9 as Continuation<Int, Any?>
            )
            return task
        }

        // For other indices, in practice 11, the key is removed from the runner's pending
        // collection under the runner's lock and the task passes through unchanged.
        val runner = target as TaskRunner?
        synchronized(runner!!) {
            runner.pending!!.remove(extra as String?)
            return task
        }
    }
}
