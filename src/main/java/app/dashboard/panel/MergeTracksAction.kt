package app.dashboard.panel

import android.widget.CheckBox
import androidx.lifecycle.viewModelScope
import app.listing.ListItemParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The "merge tracks" button of [TrackMergeDialogFragment]: merges the listed tracks (each row's
 * extra telling its direction) into one with the two options as checked at the tap.
 *
 * From its callers: the merge is [mergeTracksTask], which posts its result (done or error) to the
 * view model's touchHelper, where the fragment's PanelEventHandler 1 picks it up; it runs off the
 * main thread in the view model's scope, so a screen rotation does not stop it. [kind] is the
 * button's case; the dialog builds only 0 (merge).
 */
class MergeTracksAction(
    private val fragment: TrackMergeDialogFragment,
    private val items: List<ListItemParams>,
    private val mergeWithGaps: CheckBox,
    private val deleteOriginals: CheckBox,
    private val kind: Int
) : (Int) -> Any? {

    override fun invoke(buttonId: Int): Any? {
        val viewModel = fragment.viewModel
        val tracks = ArrayList(items)
        val withGaps = mergeWithGaps.isChecked
        val delete = deleteOriginals.isChecked
        val groupId = fragment.groupId
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            mergeTracksTask(tracks, viewModel, withGaps, groupId, delete)
        }
        return Unit
    }
}
