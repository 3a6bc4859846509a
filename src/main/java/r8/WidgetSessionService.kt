package r8

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import app.services.LogService
import app.services.LogServiceHandle
import app.tracking.TrackRecordingController
import app.tracking.WidgetUpdater
import com.dradenia.locus.basic.widgets.WidgetTrackRecordReceiver
import globals.GlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The app widgets' session service, shared as app.session.ServiceHolder.instance (session.TaskRunner
 * of WidgetUpdater). Widget session work runs one task at a time under one lock, the way Glance's
 * session manager (internal in androidx.glance) runs its sessions: [run]. AppInitializer starts it
 * beside the other in-process services; on start it brings the track-record widgets that stand on
 * the home screen up to date.
 */
class WidgetSessionService : LogService(), LogServiceHandle {

    private val lock = Mutex()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun getName(): String = "WidgetSessionService"

    override fun getHandle(): LogServiceHandle = this

    /** Runs one widget session task; tasks of all widgets run one after another. */
    suspend fun <T> run(task: suspend () -> T): T = lock.withLock { task() }

    override fun onStart(service: LogService) {
        val context = GlobalContext.context
        scope.launch {
            val ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, WidgetTrackRecordReceiver::class.java))
            for (id in ids) {
                WidgetUpdater.update(TrackRecordingController.widgetUpdater, context, id)
            }
        }
    }
}
