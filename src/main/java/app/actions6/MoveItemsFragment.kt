package app.actions6

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.fullscreen.ScaffoldState
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Moves the selected folders, points and tracks into the folder picked by the user (opened by
 * app.folder.FolderActionLambda with "folderId" and the SelectionStore selection); the Hilt base
 * HiltFragmentBaseB and its injector MoveItemsFragment_GeneratedInjector are this screen's.
 */
class MoveItemsFragment : HiltFragmentBaseB<MoveToFolderViewModel>() {

    override fun createTitle() = AnnotatedText(R.string.move_to)

    private val viewModel: MoveToFolderViewModel by viewModels()

    override fun createViewModel() = viewModel

    override fun getState() = AnalyticsParams("Move items", "MoveItemsFragment", null, null)

    @Composable
    override fun createDefaults() = ScaffoldState(4, false, false, false)
}
