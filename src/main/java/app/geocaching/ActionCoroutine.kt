/*
 * Runs one of five suspending jobs picked by caseId, with inputs passed untyped through arg1, arg2
 * and index and cast back inside the chosen branch. The jobs show a connecting indicator, refresh
 * a widget, page the user's lists into a view model, publish field notes and trackable logs, or
 * move an Animatable to a target. No state is kept between calls beyond what the arguments refer
 * to, and each job that completes returns Unit. Arguments of the wrong type for the caseId fail
 * with a ClassCastException at the first cast.
 */
package app.geocaching

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import apicalls.GeocachingApiCalls
import com.dradenia.android.library.geocaching.domain.model.GetListsRequest
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.widgets.WidgetTrackRecordReceiver
import app.bluetooth3.ConnectionState
import app.geocache4.FieldNotePublisher
import kotlinx.coroutines.delay
import app.lists.MyListsViewModel
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import ui.UiSupport
import app.form.UiStateHolder
import app.locus.intents.ApiRequestHandler
import app.tracking.WidgetUpdater
import kotlin.time.Duration.Companion.milliseconds

/**
 * arg1 holds the connection state, widget receiver, lists view model, note publisher or Animatable
 * for cases 0, 1, 2, 3 and the rest. arg2 holds the dots state, the Context or the UiSupport, and
 * is not read in cases 2 and 3.
 */
@Suppress("NAMING_CONVENTION", "OPT_IN_USAGE_ERROR", "SimplifyBooleanWithConstants", "VariableNaming")
class ActionCoroutine(
    private val caseId: Int,
    private val arg1: Any?,
    private val arg2: Any?,
    private val index: Int = 0,
) : suspend (Any?) -> Any? {

    /**
     * Any caseId other than 0 to 3 runs the animation. As a suspend function of one argument it is
     * the block of a LaunchedEffect (SensorScreens, case 0), the receiver being ignored.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (caseId) {
        0 -> runConnectingDots()
        1 -> runWidgetUpdate()
        2 -> runMyListsDownload()
        3 -> runPublishFieldNotes()
        else -> runAnimation()
    }

    private suspend fun runConnectingDots(): Any? {
        val tick = arg2 as MutableState<String>
        val connection = arg1 as ConnectionState?
        when {
            connection == ConnectionState.CONNECTING || connection == ConnectionState.LISTEN -> {
                // cycles through one to three dots until cancelled
                var step: Int = 0
                while (true) {
                    // Steps 0, 1, 2 and 3 give one, two, three and again one dot. The loop never
                    // breaks, so the return below is only reached through the else branch.
                    tick.value = ".".repeat(step % 3 + 1)
                    delay(500.milliseconds)
                    step++
                }
            }
            else -> {
                // Any other state, null included, clears the dots.
                tick.value = ""
            }
        }
        return Unit
    }

    private suspend fun runWidgetUpdate(): Any? {
        val widget = arg1 as WidgetTrackRecordReceiver
        val context = arg2 as Context
        val updater: WidgetUpdater = widget.stateHolder
        WidgetUpdater.update(updater, context, index)
        return Unit
    }

    private suspend fun runMyListsDownload(): Any? {
        val viewModel = arg1 as MyListsViewModel
        val flow = viewModel.listState
        val list = ArrayList<Any?>()
        var offset: Int = 0
        // lists are loaded in pages of 50 items
        while (true) {
            // With 120 lists the requests use offsets 0, 50 and 100, and the last one returns 20
            // items. With exactly 100 lists, a third request returns an empty page before the loop
            // stops.
            val p = GetListsRequest(viewModel.types, false, offset, 50)
            val handler: ApiRequestHandler = GeocachingApiCalls(11)
            val result: BackupResult = handler.runInBackground(p) as BackupResult
            when (result) {
                is BackupSuccess -> {
                    list.addAll(result.data as Collection<Any?>)
                    // a page shorter than the page size is the last one
                    if ((result.data as List<*>).size < 50) break
                    offset += 50
                }
                is BackupError -> {
                    // Pages already collected are dropped, the error goes to the list state, and
                    // neither sorting nor reset happens.
                    UiStateHolder.setError(flow, result.error)
                    return Unit
                }
            }
        }
        // Non-empty results are sorted by the saved sort order, and no lists at all resets the
        // state.
        if (!list.isEmpty()) {
            viewModel.applySort(list, MyListsViewModel.getSavedSort())
        } else {
            flow.reset()
        }
        return Unit
    }

    private suspend fun runPublishFieldNotes(): Any? {
        val notePublisher2 = arg1 as FieldNotePublisher
        // nextMode stays 0 for modes 1 and 3, becomes 4 or 3 in mode 2, and is what setSuccess
        // receives. A mode outside 1 to 4 does no work and reports success with 0.
        var nextMode = 0
        when (notePublisher2.mode) {
            1 -> {
                // A copy of fieldNotes is iterated, and the first note that fails logs a warning
                // and returns without reporting success, so later notes and the trackable logs are
                // not sent.
                for (note in notePublisher2.fieldNotes.toList()) {
                    val published = notePublisher2.publishCacheLog(note)
                    if (!published) {
                        val category = LogCategory.GENERAL
                        // Warnings are only written when the category's level priority is at most
                        // 5, and every warning below uses the same check.
                        if (category.level.priority <= 5) {
                            (Logger.logger ?: LoggerDefault)
                                .warn(Logger.getTag(category, null), "performAction, publishCacheLog failed", null)
                        }
                        return Unit
                    }
                    // The pause also follows the last note, before the trackable logs are sent.
                    delay(notePublisher2.delayMillis.milliseconds)
                }
                if (!notePublisher2.publishTrackablesLogs()) {
                    val category = LogCategory.GENERAL
                    if (category.level.priority <= 5) {
                        (Logger.logger ?: LoggerDefault)
                            .warn(Logger.getTag(category, null), "performAction, publishTrackablesLogs failed", null)
                    }
                    return Unit
                }
            }
            2 -> {
                // With no trackables loaded, a successful load ends in setSuccess(4); otherwise a
                // successful publish ends in setSuccess(3).
                if (notePublisher2.trackables == null) {
                    if (!notePublisher2.loadUsersTrackables()) {
                        val category = LogCategory.GENERAL
                        if (category.level.priority <= 5) {
                            (Logger.logger ?: LoggerDefault)
                                .warn(Logger.getTag(category, null), "performAction, loadUsersTrackables failed", null)
                        }
                        return Unit
                    }
                    nextMode = 4
                } else {
                    if (!notePublisher2.publishTrackablesLogs()) {
                        val category = LogCategory.GENERAL
                        if (category.level.priority <= 5) {
                            (Logger.logger ?: LoggerDefault)
                                .warn(Logger.getTag(category, null), "performAction, publishTrackablesLogs failed", null)
                        }
                        return Unit
                    }
                    nextMode = 3
                }
            }
            3 -> {
                if (!notePublisher2.publishTrackablesLogs()) {
                    val category = LogCategory.GENERAL
                    if (category.level.priority <= 5) {
                        (Logger.logger ?: LoggerDefault)
                            .warn(Logger.getTag(category, null), "performAction, publishTrackablesLogs failed", null)
                    }
                    return Unit
                }
            }
            4 -> {
                if (!notePublisher2.loadUsersTrackables()) {
                    val category = LogCategory.GENERAL
                    if (category.level.priority <= 5) {
                        (Logger.logger ?: LoggerDefault)
                            .warn(Logger.getTag(category, null), "performAction, loadUsersTrackables failed", null)
                    }
                    return Unit
                }
            }
        }
        // Reached only when every step of the chosen mode succeeded, because each failure returns
        // before progress is touched.
        notePublisher2.progress.setSuccess(nextMode)
        return Unit
    }

    private suspend fun runAnimation(): Any? {
        val animatable = arg1 as Animatable<Int, AnimationVector1D>
        // animateTo suspends until the value reaches index or the coroutine is cancelled.
        animatable.animateTo(index, (arg2 as UiSupport).animationSpec)
        return Unit
    }
}
