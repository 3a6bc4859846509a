package app.ui6

import android.widget.CheckBox
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.elmevio.ActionState
import app.elmevio.ElmeVioAction2
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import ui.animation.TransitionTask
import weltatra.android.locus.R

/**
 * Click handler of the track editor's point tools (ElmeVioActivity.showTrackPointTools, set up by
 * FragmentSetupBlock): runs the tool of the clicked row on the selected track point, then closes
 * the tools dialog, as the editor's action menu (app.elmevio.TrackActionListener) does. The row
 * ids are the ones showTrackPointTools gives its rows.
 */
class TrackToolsClickHandler(
    private val activity: ElmeVioActivity,
    private val dialogRef: Ref.ObjectRef<*>,
    private val selectedIndex: Int,
    private val point: Point,
    private val track: Track,
) : ItemClickListener {

    override fun onItemClick(listItemAdapter: ListItemAdapter, item: ListItemParams, position: Int) {
        val viewModel = activity.viewModel
        when (item.itemId) {
            // the range and single-point edits run as editor actions: the editor's toolbar shows
            // them and TrackEditViewModel.finishAction applies them once confirmed; cutting the
            // inner part waits for the ending point, as the statistics action does
            ID_CUT_INNER_PART -> {
                viewModel.resetAction(false)
                val msg = ResourceUtils.getStringRes(R.string.select_ending_point)
                viewModel.startAction(ActionState(ElmeVioAction2.CUT_PART, selectedIndex, text = msg), false, true)
            }
            ID_DELETE_BEFORE -> startAction(ElmeVioAction2.REMOVE_ALL_BEFORE)
            ID_DELETE_AFTER -> startAction(ElmeVioAction2.REMOVE_ALL_AFTER)
            ID_DELETE_POINT -> startAction(ElmeVioAction2.INSERT_DELETE)
            // a break after the point is a segment start at the next point (TrackSegments.isLapEnd),
            // a break before it is a segment start at the point itself (isLapStart)
            ID_INSERT_BREAK -> changeBreak(selectedIndex + 1, true)
            ID_REMOVE_BREAK_AFTER -> changeBreak(selectedIndex + 1, false)
            ID_REMOVE_BREAK_BEFORE -> changeBreak(selectedIndex, false)
            // from its callers: the split itself is TransitionTask kind 3 (both parts stored in the
            // track's folder and shown, the original kept unless its check box is ticked); no file
            // shows the dialog that held that box, so the original is kept
            ID_SPLIT -> TransitionTask(activity, track, selectedIndex, CheckBox(activity), 3).invoke()
            // from its callers: no file of this version holds an in-editor insert step; the point
            // opens in the point screen, where it is edited, as the action menu opens a point
            ID_EDIT_POINT -> LocusUtils.getDataStore().openPoint(activity, point)
        }
        (dialogRef.element as AppDialog?)?.dismiss()
    }

    private fun startAction(type: ElmeVioAction2) {
        activity.viewModel.startAction(ActionState(type, selectedIndex), false, true)
    }

    /** Adds or removes the break at [index] (a segment start) and redraws the edited track. */
    private fun changeBreak(index: Int, insert: Boolean) {
        val breaks = track.breaks
        val changed = if (insert) {
            if (index <= 0 || index >= track.points.size || breaks.contains(index)) {
                false
            } else {
                breaks.add(index)
                breaks.sort()
                true
            }
        } else {
            breaks.remove(index)
        }
        if (changed) {
            val viewModel = activity.viewModel
            viewModel.isModified.value = true
            viewModel.getTrackItem()?.refresh(true)
            activity.updateTrackLabel(selectedIndex)
        }
    }

    companion object {
        const val ID_DELETE_POINT = 15L
        const val ID_EDIT_POINT = 21L
        const val ID_CUT_INNER_PART = 22L
        const val ID_DELETE_BEFORE = 23L
        const val ID_DELETE_AFTER = 24L
        const val ID_INSERT_BREAK = 25L
        const val ID_REMOVE_BREAK_AFTER = 26L
        const val ID_REMOVE_BREAK_BEFORE = 27L
        const val ID_SPLIT = 28L
    }
}
