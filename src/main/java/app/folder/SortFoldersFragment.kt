/*
 * A screen for reordering folders by dragging, with a check button that closes it. The folder list
 * comes from the view model's folders flow, and each drag move is passed to moveFolder together
 * with the list as it stands when the move is reported. The screen redraws from the flow after
 * each move.
 */
package app.folder

import app.ui4.AnalyticsParams
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.dialog.EventViewModel
import app.dialog.BaseViewModelFragment
import weltatra.android.locus.R
import reorder.rememberReorderState
import ui.SortableFolderList
import ui.ToolbarScreen

class SortFoldersFragment : BaseViewModelFragment<SortFoldersViewModel>() {

    val viewModel: SortFoldersViewModel by viewModels()

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val folders = viewModel.folders.collectAsState()
        val listState = rememberLazyListState()
        // folders.value is read inside the callback, so each move gets the latest collected list
        // rather than the one from the first composition.
        val reorderState = rememberReorderState(listState) { move ->
            viewModel.moveFolder(folders.value, move)
        }
        ToolbarScreen(
            title = { Text(text = getString(R.string.sort_folders)) },
            actions = {
                IconButton(onClick = { requestClose() }) {
                    Icon(Icons.Default.Check, contentDescription = null)
                }
            },
            listState = listState,
            content = { paddingValues -> SortableFolderList(reorderState, folders.value, paddingValues) }
        )
    }

    override fun createViewModel(): SortFoldersViewModel {
        return viewModel
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Sort folders", "SortFoldersFragment", null, null)
    }
}
