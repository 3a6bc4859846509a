@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // DpSize(packed Long) is @PublishedApi internal
package app.tracking

import android.content.Context
import android.util.Log
import androidx.compose.runtime.currentComposer
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import app.helpers.appWidgetKey
import app.session.ServiceHolder
import session.TaskRunner
import androidx.compose.ui.unit.DpSize
import java.util.concurrent.CancellationException

/**
 * The track-record widget (androidx.glance GlanceAppWidget): its content is WidgetComposables.composable10,
 * laid out for the pause and start sizes.
 */
class WidgetUpdater : GlanceAppWidget() {
    val runner: TaskRunner = ServiceHolder.instance
    /**
     * The store is seeded with the packed pause and start sizes.
     */
    override val sizeMode: SizeMode = SizeMode.Responsive(setOf(DpSize(WidgetSizes.pauseSize), DpSize(WidgetSizes.startSize)))

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        awaitInitialized()
    }

    /**
     * Declared to return Nothing, so this call never completes normally; it can only suspend or
     * throw.
     */
    suspend fun awaitInitialized(): Nothing {
        provideContent { WidgetComposables.composable10.invoke(currentComposer, 0) }
    }

    suspend fun onDelete(context: Context, id: Int) {
        try {
            // deletion callback, empty for this widget
            onDelete(context, GlanceAppWidgetManager(context).getGlanceIdBy(id))
        } catch (e: CancellationException) {
            // cancellation is not reported
        } catch (e: Throwable) {
            handleDeleteError(e)
        } finally {
            // Runs on every path, including cancellation and callback errors, so the stored entry
            // for this widget key is always removed when the widget has a state definition.
            runner.run { stateDefinition?.getLocation(context, appWidgetKey(id))?.delete() }
        }
    }

    private fun handleDeleteError(e: Throwable) {
        Log.e("GlanceAppWidget", "Error in user-provided deletion callback", e)
    }

    companion object {
        @JvmStatic
        suspend fun update(updater: WidgetUpdater, context: Context, id: Int) {
            // Glance traces the update itself; the widget service runs one update at a time.
            updater.runner.run { updater.update(context, GlanceAppWidgetManager(context).getGlanceIdBy(id)) }
        }
    }
}
