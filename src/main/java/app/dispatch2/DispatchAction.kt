/*
 * Bundles a case number with two captured objects and a boolean, so one Function0 can carry many
 * small UI actions. invoke() switches on caseId, casts target and value to the types that case
 * expects, and uses flag to choose between two behaviours. The casts are unchecked when the object
 * is built, so a caller must pair each caseId with objects of the matching types or invoke()
 * throws a ClassCastException. Every handled case returns Unit, and an unknown caseId throws
 * IllegalStateException.
 */
package app.dispatch2

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.dialog.BaseDrawerActivity
import app.backup5.BackupHandler
import app.backup4.BackupItemState
import app.dispatch1.SortComparator
import app.geocache4.FieldNoteAdapter
import app.geocache4.FieldNoteOrdering
import app.geocaching2.GeocachingUtils
import app.listing.ListItemParams
import app.locus.intents.IntentApiHelper
import app.maplabels.MapLabelsAction
import app.progress.ProgressDialogFragment
import app.progress.TaskContext
import app.search3.SearchCacheGcCodeFragment
import app.connectivity.StringUtils
import app.toast.Toaster
import app.ui.actions.PointDetailViewModel
import ui.animation.TransitionStyle
import ui.animation.TransitionTask
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import com.dradenia.locus.maps.gui.labels.MapViewLabels
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import java.util.ArrayList

class DispatchAction : Function0<Any?> {

    /**
     * Selects the branch taken by invoke(); it is fixed once it is built and never changes.
     */
    val caseId: Int
    val value: Any?
    val target: Any?
    val flag: Boolean

    /**
     * Shortcut for case 4: value holds the activity and target holds the geocache code, so callers
     * need not pass the case number.
     */
    constructor(activity: BaseDrawerActivity?, gcCode: String?, flag: Boolean) {
        caseId = 4
        value = activity
        target = gcCode
        this.flag = flag
    }

    constructor(target: Any?, value: Any?, flag: Boolean, caseId: Int) {
        this.caseId = caseId
        this.target = target
        this.value = value
        this.flag = flag
    }

    /**
     * Sets the same fields as the constructor above; only the order of the arguments differs, with
     * flag first.
     */
    constructor(flag: Boolean, target: Any?, value: Any?, caseId: Int) {
        this.caseId = caseId
        this.flag = flag
        this.target = target
        this.value = value
    }

    override fun invoke(): Any? {
        return when (this.caseId) {

            0 -> {
                // flag chooses between starting the work at once through a TaskContext with no
                // dialog, and showing a ProgressDialogFragment fed by the same source under the
                // tag DIALOG_TAG_SET_ONLINE_MAP.
                val uiDispatcher = target as geometry.model.TreeVisitor
                val activity = value as BaseDrawerActivity?
                if (flag) {
                    TaskContext(uiDispatcher, null).start()
                } else {
                    val fragment = ProgressDialogFragment().apply { setProgressSource(uiDispatcher) }
                    GeocachingUtils.showFragment(fragment, activity, "DIALOG_TAG_SET_ONLINE_MAP")
                }
                return Unit
            }

            1 -> {
                // Both callbacks are stored so the choice can be made later; exactly one of them
                // runs, and its result is dropped.
                val onYes = target as Function0<*>
                val onNo = value as Function0<*>
                if (flag) {
                    onYes.invoke()
                } else {
                    onNo.invoke()
                }
                return Unit
            }

            3 -> {
                val labels = target as MapViewLabels
                val view = value as View?
                if (view == null) {
                    ViewUtils.unbindViews(labels, false)
                    return Unit
                }
                if (flag) {
                    // Showing goes through a zero-delay post to the main thread with an alpha
                    // transition; hiding removes the view at once.
                    ViewUtils.runOnMainThreadDelayed(0L, TransitionTask(8, view, TransitionStyle.ALPHA, MapLabelsAction(5, labels, view)))
                } else {
                    labels.removeView(view)
                }
                // Both non-null branches repaint the map content; mapScreen must be set here, or
                // the !! throws.
                labels.mapScreen!!.getMapContent().repaintView()
                return Unit
            }

            4 -> {
                val activity = value as BaseDrawerActivity?
                val gcCode = target as String?
                val fragment = SearchCacheGcCodeFragment()
                // Without a code that has text, the fragment opens with no arguments and flag is
                // ignored; with a code, flag is passed on as updateRequest.
                if (StringUtils.hasText(gcCode)) {
                    val args = Bundle()
                    args.putString("gcCode", gcCode)
                    args.putBoolean("updateRequest", flag)
                    fragment.setArguments(args)
                }
                GeocachingUtils.showDialogForClass(fragment, activity)
                return Unit
            }

            6 -> {
                val fragment = target as LogsManagerFragment
                val notes = value as ArrayList<FieldNote>
                val noTrackables = fragment.updateTrackablesView()
                // The empty state shows only when there are no notes and updateTrackablesView()
                // returned false; otherwise the notes are built even if the list is empty.
                if (notes.isEmpty() && !noTrackables) {
                    fragment.loadingSwitcher.showEmpty(AnnotatedText(R.string.no_field_notes, emptyArray()))
                    fragment.fabAction?.let { IntentApiHelper.hideViewWithCallback(it, null) }
                } else {
                    // Sorting is done in place, so the caller's list is reordered as well.
                    notes.sortWith(SortComparator(FieldNoteOrdering(2), 20))
                    val showLogged = fragment.showLoggedPref.value as Boolean
                    val builtItems = ArrayList<ListItemParams>()
                    for (note in notes) {
                        // When the showLoggedPref value is false, notes whose Y is true are
                        // skipped; each kept entry is selectable and starts checked only when Y is
                        // false.
                        if (!showLogged && note.Y) {
                            continue
                        }
                        builtItems.add(IntentApiHelper.createFieldNoteItem(note, false).apply {
                            selectable = true
                            checked = !note.Y
                        })
                    }
                    if (flag) {
                        // keep the checked state of entries already shown in the list
                        val existingAdapter = fragment.rvContainer.adapter as FieldNoteAdapter?
                        existingAdapter?.items?.let { oldItems ->
                            for (builtEntry in builtItems) {
                                // This is a nested scan: 10 built items against 8 old ones take 80
                                // comparisons. A built entry with no match keeps the checked value
                                // set above.
                                for (oldEntry in oldItems) {
                                    if (builtEntry.itemId == oldEntry.itemId) {
                                        builtEntry.checked = oldEntry.checked
                                    }
                                }
                            }
                        }
                    }
                    // If the fragment is no longer active, the built items are dropped and only a
                    // warning is logged, and only when the GENERAL category level is 5 or lower.
                    if (!fragment.isActiveAdded()) {
                        val category = LogCategory.GENERAL
                        if (category.config.level <= 5) {
                            (Logger.logger ?: LoggerDefault).w(
                                Logger.getTag(category, null),
                                "setLogsIntoLayout(), dialog no longer visible",
                                null,
                            )
                        }
                    } else if (builtItems.isEmpty()) {
                        // Every note was filtered out, so the field_notes_all_logged text is shown
                        // instead of an empty list and the action button is hidden.
                        fragment.loadingSwitcher.showEmpty(AnnotatedText(R.string.field_notes_all_logged, emptyArray()))
                        fragment.fabAction?.let { IntentApiHelper.hideViewWithCallback(it, null) }
                    } else {
                        // The new adapter gets a copy of the list; then the loading view is hidden
                        // and the action button is shown.
                        fragment.rvContainer.adapter = FieldNoteAdapter(fragment, ArrayList(builtItems))
                        fragment.loadingSwitcher.postLoadingVisibility(false)
                        fragment.fabAction?.let { IntentApiHelper.showViewWithCallback(it, null) }
                    }
                }
                return Unit
            }

            7 -> {
                val viewModel = target as PointDetailViewModel
                val point = value as Point
                // The point is refreshed first. Then flag chooses between a short success toast
                // and raising reloadTrigger by one (for example from 3 to 4), which changes the
                // state value for its observers.
                viewModel.refreshPoint(viewModel, point, 4)
                if (!flag) {
                    Toaster.showShort(Toaster, R.string.process_successful)
                } else {
                    viewModel.reloadTrigger.value = viewModel.reloadTrigger.value + 1
                }
                return Unit
            }

            9 -> {
                val state = target as androidx.compose.runtime.MutableState<Any?>
                val contextHolder = value as List<*>
                val transformed = ArrayList<BackupItemState>()
                // Each handler becomes one BackupItemState holding its required space, with the
                // inverse of flag as the second argument. The new list replaces state.value in a
                // single assignment.
                for (backupHandler in contextHolder as Iterable<BackupHandler>) {
                    transformed.add(BackupItemState(backupHandler.getRequiredSpace(), !flag))
                }
                state.value = transformed
                return Unit
            }

            10 -> {
                val accumulator = target as SnapshotStateList<BackupItemState>
                val backupHandlers = value as ArrayList<BackupHandler>
                // Unlike case 9, this refills an existing snapshot list in place. It is cleared
                // first, so repeated calls do not append duplicates.
                accumulator.clear()
                for (backupHandler in backupHandlers) {
                    accumulator.add(BackupItemState(backupHandler.getRequiredSpace(), !flag))
                }
                return Unit
            }

            else -> throw IllegalStateException("case $caseId not written")
        }
    }
}
