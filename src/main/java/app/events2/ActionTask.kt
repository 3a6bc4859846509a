/*
 * Runs one of several unrelated actions as a Runnable, picked by the integer kind, with target and
 * extra cast to whatever types that branch expects. A caller must pair each kind with matching
 * objects, or the casts throw ClassCastException. Some branches block their thread: kind 19 sleeps
 * before releasing a wake lock, and the fallback fling branch loops with 32 ms sleeps. Kind 13
 * does not show its error itself; it posts a new kind 12 task to the activity's UI thread to do
 * that.
 */
package app.events2

import app.dialog.BaseDrawerActivity
import android.app.Activity
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.car.app.mediaextensions.analytics.client.AnalyticsCallback
import androidx.car.app.mediaextensions.analytics.client.AnalyticsParser
import androidx.work.impl.WorkDatabase
import apihandler.DialogCloseListener
import app.locus.intents.IntentApiHelper
import app.context.AppContextHolder
import app.context.ResourceUtils
import kotlinx.coroutines.Job
import app.auth4.EmailAuthViewModel
import app.auth4.LocusWorldUser
import addmaps.BackgroundTask
import oauth.AuthCallback
import kotlin.jvm.functions.Function0
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.android.ApiHandlerActivity
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.FirebaseMessaging
import dialogs.DialogHelper
import app.core3.ActionDispatcher
import display.UtilsKt
import app.error.ErrorInfo
import network.RequestExecutor
import app.importer.FileImporter
import json.JsonArray as JsonList
import json.JsonObject as JsonMap
import kotlin.jvm.internal.Ref.LongRef
import kotlin.math.abs
import app.map.util.GeoHelper
import app.event.OnTaskResult
import app.storeitems.LoadingSwitcher
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import animation.FlingAction
import animation.MoveToLocationAction
import app.map.action.MapContent
import app.map.action.QueueMode
import app.locus.util2.LocusUtils
import weltatra.android.locus.R
import analytics.EventMetadata
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import owners.AlertOwner
import parser.JsonParser
import app.pointedit.PointEditor
import app.progress.ProgressDialogFragment
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import sources.DataSource
import app.helpers.readPointEditMeta
import device.ScreenLockManager
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.geocache.ToolsScreenTask
import app.sound.TtsSettingsItem
import app.ui4.ViewUtils
import app.views.unbindViews2
import app.values.LazyValue
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference

/////////////////////////////////////////////////////////////////////////////////////////////////

class ActionTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : Runnable {

    /**
     * Overload for callers holding an Intent; it only forwards the Intent as the untyped target,
     * so both constructors build the same object.
     */
    constructor(kind: Int, intent: Intent, extra: Any?) : this(kind, intent as Any?, extra)


    /////////////////////////////////////////////////////////////////////////////////////////////

    override fun run() {
        // Any kind not matched below goes to the else branch, which treats target as a FlingAction
        // and extra as a MapContent.
        when (kind) {
            // The function runs first and pendingRunnable is cleared after it; if the function
            // throws, pendingRunnable stays set.
            27 -> {
                val action = target as Function0<*>
                val loadingSwitcher = extra as LoadingSwitcher
                action()
                loadingSwitcher.pendingRunnable = null
            }
            // Shows the error on the handler activity's loading switcher and adds a close button;
            // kind 13 posts this branch to the UI thread when a backup fails.
            12 -> {
                val activity = target as ApiHandlerActivity
                val error = extra as ErrorInfo
                activity.loadingSwitcher.showResult(error)
                activity.loadingSwitcher.buttonsBar.setButton(-1, R.string.close, DialogCloseListener(0))
            }

            // Hands the activity and the list of geo data straight to the importer.
            14 -> {
                FileImporter.importDataPoints2(target as BaseDrawerActivity, extra as ArrayList<locus.api.objects.geoData.GeoData>)
            }

            // Handles a silent display or remove broadcast off the main thread, with extra holding
            // the action string and target holding the Intent.
            26 -> {
                val action = extra as String
                val intent = target as Intent
                val defaultLogger: ILogger = LoggerDefault
                val messageHandler = UtilsKt
                try {
                    val currentActivity = AppContextHolder.currentActivity as? app.activity2.BaseActivity
                    // Works only when GeoHelper.isInitializingTertiary() is true and the current
                    // activity is a BaseActivity; otherwise it logs a warning, and only when
                    // CORE's minimum level priority is 5 or lower.
                    if (GeoHelper.isInitializingTertiary() && currentActivity != null) {
                        // Display adds tracks, then points, then circle items from the same
                        // intent. Remove only drops circle items. Any other action string changes
                        // nothing, but the map is still repainted.
                        if (action == "locus.api.android.ACTION_DISPLAY_DATA_SILENTLY") {
                            IntentApiHelper.handleTracksIntent(currentActivity, intent, true)
                            IntentApiHelper.handlePointsIntent(currentActivity, intent, true)
                            messageHandler.addCircleItems(intent)
                        } else if (action == "locus.api.android.ACTION_REMOVE_DATA_SILENTLY") {
                            messageHandler.removeCircleItems(intent)
                        }
                        LocusUtils.getMapContent().repaintView()
                    } else {
                        val category = LogCategory.CORE
                        if (category.minLevel.priority <= 5) {
                            (Logger.customLogger ?: defaultLogger).logW(
                                Logger.createTag(category, null),
                                "handleBroadcastBgThread(), request '" + action + "', but app is not running",
                                null
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the branch is caught here and logged at threshold 6, so a
                    // bad intent cannot break the calling thread.
                    val category = LogCategory.CORE
                    if (category.minLevel.priority <= 6) {
                        (Logger.customLogger ?: defaultLogger).logE(
                            Logger.createTag(category, null),
                            "handleBroadcastBgThread($action, $intent)", e
                        )
                    }
                }
            }

            // Blocks the current thread for delay.element milliseconds, then releases the wake
            // lock. An interrupt ends the wait early, but the lock is still released.
            19 -> {
                val delay = target as LongRef
                val task = extra as ScreenLockManager
                try {
                    Thread.sleep(delay.element)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                task.releaseWakeLock()
            }



            // Rebuilds the TTS settings screen once the engine status is known: it clears the old
            // views, then adds either the settings view or an error text.
            9 -> {
                // get context
                val activity = target as TtsSettingsActivity
                // Only the status field of the ToolsScreenTask is used here.
                val ttsStatus = (extra as ToolsScreenTask).status

                // hide old views
                activity.rootLayout?.unbindViews2(false)

                // check TTS reference
                if (activity.ttsPlayer != null) {
                    // add settings view
                    val settingsItem = TtsSettingsItem(activity, ttsStatus)
                    // Clears the root layout's padding before the settings view is added; the
                    // error path keeps the existing padding.
                    activity.rootLayout!!.setPadding(0, 0, 0, 0)
                    activity.rootLayout!!.addView(settingsItem.createView(activity))
                } else {
                    // engine not initialized, show notification
                    val tvError = ViewUtils.createTextView(activity, null)
                    // Fills the problem_with_X template with the TTS engine name, for example
                    // "Problem with <engine name>".
                    tvError.text = ResourceUtils.getStringFormat(
                        arrayOf<Any>(ResourceUtils.getStringRes(R.string.tts_engine)),
                        R.string.problem_with_X
                    )
                    activity.rootLayout!!.addView(tvError)
                }

                // hide loading
                activity.ttsEngine!!.postLoadingVisibility(false)
            }


            // BackupSuccess returns its data Intent to the caller with result code -1
            // (Activity.RESULT_OK) and closes the activity. BackupError is passed on to a kind 12
            // task on the UI thread.
            13 -> {
                val res = target as BackupResult
                val activity: Activity = extra as ApiHandlerActivity
                when (res) {
                    is BackupSuccess -> {
                        activity.setResult(-1, res.data as Intent)
                        activity.finish()
                    }
                    is BackupError -> {
                        val error = res.error
                        // Posting with runOnUiThread keeps the view changes in kind 12 on the UI
                        // thread, even when this task runs elsewhere.
                        activity.runOnUiThread(ActionTask(12, activity, error))
                    }
                }
            }
            // Centres the map on a location, with extra as an optional accuracy that may be null.
            1 -> {
                // get location and accuracy
                val location = target as Location
                val accuraccy = extra as Int?
                // move current map
                val mapView = LocusUtils.getMapContent().mapScreenView
                // Does nothing when no map screen view exists.
                if (mapView != null) {
                    // Enqueues the move in FORCE_CLEAR_QUEUE mode, with the accuracy and the value
                    // 16 passed to ActionDispatcher.
                    mapView.mapContent.enqueueAction(
                        MoveToLocationAction(location, null, ActionDispatcher(accuraccy, 16)),
                        QueueMode.FORCE_CLEAR_QUEUE
                    )
                }
            }
            // Reports the job as done with needsReschedule false, so JobScheduler will not retry
            // it.
            2 -> {
                val service: JobService = target as JobInfoSchedulerService
                val params = extra as JobParameters
                service.jobFinished(params, false)
            }
            // Opens a progress dialog for a background task built from the point. The AlertOwner
            // (kind 2) joins the task to the activity as the dialog's progress source.
            3 -> {
                // get context
                val activity = target as BaseDrawerActivity
                val point = extra as Point

                // create task
                val loadBg = BackgroundTask(point)

                // display dialog
                val progressDialog = ProgressDialogFragment().apply {
                    setProgressSource(AlertOwner(2, loadBg, activity))
                }

                // show task dialog
                DialogHelper.showFragment(activity, progressDialog, "DIALOG_TAG_CALL_GOOGLE_EARTH")
            }
            // Saves a point edited elsewhere, using edit metadata carried in the intent.
            0 -> {
                // get parameters
                val intent = target as Intent
                val listener = extra as OnTaskResult

                // try to extract edit meta
                val meta = intent.readPointEditMeta()
                if (meta != null) {
                    // Edit metadata is applied to a fresh Point, and the result is saved into the
                    // folder the metadata names.
                    val point = PointEditor.applyEditMeta(Point(), meta)
                    // A failed save shows only a short alert toast with the point id; nothing is
                    // retried.
                    if (!PointEditor.savePoint(meta.folderId, point)) {
                        val text = "T: Problem with updating point: " + meta.pointId
                        val toast = ToastBuilder(MessageType.ALERT, ToastDuration.SHORT)
                        toast.text = text
                        toast.show(0L)
                    }

                } else {

                    // inform about used intent
                    val category = LogCategory.CORE
                    // Without metadata, the intent is only logged; the listener appears only in
                    // that message.
                    if (category.minLevel.priority <= 5) {
                        (Logger.customLogger ?: LoggerDefault).logW(
                            Logger.createTag(category, null),
                            "onEvent($listener), unable to handle received intent: " +
                                    "$intent, point probably already saved",
                            null
                        )
                    }
                }
            }
            // Parses extra as a JSON object with parser flags -8193 and displays it for the data
            // source. The !! throws if parsing returns null.
            28 -> {
                val source = target as DataSource
                val json = JsonParser.parse<JsonMap>(-8193, extra as String)
                UtilsKt.displayData(source, json!!)
            }
            else -> {
                // Fling animation: it moves the camera by the current velocity, cuts both
                // velocities to 80%, repaints, then sleeps 32 ms per step.
                val fl = target as FlingAction
                val map = extra as MapContent
                try {
                    var finished = false
                    // The loop stops as soon as another thread takes over fl.worker, yet
                    // finish(true) is still called afterwards.
                    while (fl.worker === Thread.currentThread() && !finished) {
                        val velocityX = fl.velocityX
                        val nVX = velocityX * 80f / 100f
                        val nVY = fl.velocityY * 80f / 100f
                        // The check uses the velocities before decay, so the last move is made
                        // with finished true. For example, vx = 10 decays as 8, 6.4, 5.12 and so
                        // on, and needs 11 steps to drop to 1 or below.
                        finished = !(abs(velocityX) > 1f) && !(abs(fl.velocityY) > 1f)
                        map.cameraController.moveBy(fl.velocityX, fl.velocityY, finished, false)

                        // update velocity values
                        fl.velocityX = nVX
                        fl.velocityY = nVY

                        // update screen
                        map.repaintView()

                        // sleep for some time
                        Thread.sleep(32)
                    }
                    fl.finish(true)
                } catch (e: Exception) {
                    // Any failure, including an interrupt during the sleep, is logged and the
                    // fling is finished with false.
                    com.dradenia.android.library.logger.Logger.logError(e, "startPrivate($map)")
                    fl.finish(false)
                }
            }
        }
    }
}
