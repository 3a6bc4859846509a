@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // DpSize(packed Long) is @PublishedApi internal
package app.tracking

import android.content.Context
import android.os.Build
import android.util.Log
import content.awaitContent
import app.helpers.appWidgetKey
import app.session.ServiceHolder
import session.TaskRunner
import state.ErrorCollector
import app.cache2.ResourceCache
import tasks.SessionTask
import androidx.compose.ui.unit.DpSize as PackedFloat
import widgetcore.StateStore
import widgetcore.TraceLog
import widgetcore.UpdateAction
import widgetcore.UpdateFlags
import widgetcore.WidgetIdKey
import java.util.concurrent.CancellationException

class WidgetUpdater {
    val runner: TaskRunner = ServiceHolder.instance
    val errorReporter: ResourceCache? = ResourceCache
    /**
     * The store is seeded with the packed pause and start sizes.
     */
    val stateStore: StateStore = StateStore(setOf(PackedFloat(WidgetSizes.pauseSize), PackedFloat(WidgetSizes.startSize)))

    /**
     * Declared to return Nothing, so this call never completes normally; it can only suspend or
     * throw.
     */
    suspend fun awaitInitialized(): Nothing {
        awaitContent(WidgetComposables.modelValue10)
    }

    suspend fun onDelete(context: Context, id: Int) {
        // The session task for this id is queued before the deletion callback runs.
        runner.run(SessionTask(WidgetIdKey(id), null, 28))
        try {
            // deletion callback, empty for this widget
        } catch (e: CancellationException) {
            // cancellation is not reported
        } catch (e: Throwable) {
            handleDeleteError(e)
        } finally {
            // Runs on every path, including cancellation and callback errors, so the stored entry
            // for this widget key is always removed when a reporter is present.
            errorReporter?.let { ErrorCollector.removeEntry(context, it, appWidgetKey(id)) }
        }
    }

    private fun handleDeleteError(e: Throwable) {
        Log.e("GlanceAppWidget", "Error in user-provided deletion callback", e)
    }

    companion object {
        @JvmStatic
        suspend fun update(updater: WidgetUpdater, context: Context, id: Int) {
            // Tracing starts only on API 29+ and only while the flag is set. The async section
            // uses cookie 0.
            if (Build.VERSION.SDK_INT >= 29 && UpdateFlags.traceEnabled.get()) {
                TraceLog.beginAsyncSection("GlanceAppWidget::update", 0)
            }
            updater.runner.run(UpdateAction(context, WidgetIdKey(id), updater, null))
        }
    }
}
