package trackwidgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import app.actions5.ActionSource
import app.context.AppContextHolder
import app.track5.RecordingActions
import app.track5.RecordingController
import app.track5.RecordingListener
import app.track5.StopMode
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import weltatra.android.locus.R

/**
 * Content of a RemoteViews track-record widget ([provider], drawn from [layout]): the recording's
 * title and state, while it records its time and length as the notification shows them, a pause
 * button and a start/stop button (as the Glance widget's PauseAction and StartStopAction).
 * Registered as a recording listener, it redraws the provider's widgets at each state change.
 */
class WidgetDelegate(private val provider: AppWidgetProvider, private val layout: Int) : RecordingListener {

    fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val recording = RecordingController.isRecording
        val paused = recording && RecordingController.isPaused
        for (id in appWidgetIds) {
            val views = RemoteViews(context.packageName, layout)
            views.setTextViewText(R.id.text_view_state, TrackRecordingService.notificationTitle())
            views.setTextViewText(R.id.text_view_stats, if (recording) TrackRecordingService.statusText() else "")
            views.setImageViewResource(R.id.btn_track_record_pause, if (paused) R.drawable.ic_track_record_pause_pressed
                else if (recording) R.drawable.ic_track_record_pause_normal else R.drawable.ic_track_record_pause_disabled)
            views.setContentDescription(R.id.btn_track_record_pause, context.getString(R.string.pause))
            views.setOnClickPendingIntent(R.id.btn_track_record_pause, buttonIntent(context, ACTION_PAUSE))
            views.setImageViewResource(R.id.btn_track_record_start,
                if (recording) R.drawable.ic_track_record_stop else R.drawable.ic_track_record_rec)
            views.setContentDescription(R.id.btn_track_record_start, context.getString(if (recording) R.string.stop else R.string.start))
            views.setOnClickPendingIntent(R.id.btn_track_record_start, buttonIntent(context, ACTION_START_STOP))
            appWidgetManager.updateAppWidget(id, views)
        }
    }

    /** The buttons' broadcasts: start or stop the recording, pause or resume it. */
    fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_START_STOP -> if (RecordingController.isRecording) {
                RecordingActions.stop(context, StopMode.PROFILE, ActionSource.WIDGET)
            } else {
                RecordingActions.start(context, ActionSource.WIDGET)
            }
            ACTION_PAUSE -> if (RecordingController.isRecording) {
                if (RecordingController.isPaused) {
                    RecordingActions.start(context, ActionSource.WIDGET)
                } else {
                    RecordingActions.pause(context, false, null, ActionSource.WIDGET)
                }
            }
        }
    }

    override fun onStateChanged(isRecording: Boolean) {
        // the recorder tells its listeners from a background coroutine: the widgets are drawn on
        // the main thread, one update after another
        Handler(Looper.getMainLooper()).post {
            val context = AppContextHolder.context
            val manager = AppWidgetManager.getInstance(context)
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, provider.javaClass)))
        }
    }

    private fun buttonIntent(context: Context, action: String): PendingIntent =
        PendingIntent.getBroadcast(context, action.hashCode(), Intent(context, provider.javaClass).setAction(action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    companion object {
        const val ACTION_START_STOP = "com.dradenia.locus.basic.widgets.ACTION_START_STOP"
        const val ACTION_PAUSE = "com.dradenia.locus.basic.widgets.ACTION_PAUSE"
    }
}
