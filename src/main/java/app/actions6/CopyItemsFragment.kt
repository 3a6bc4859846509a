package app.actions6

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.compose3.BaseTaskScreen
import app.fullscreen.ScaffoldState
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.util.AppUtils
import weltatra.android.locus.R

/**
 * Copies the selected points and tracks into the folder picked by the user (opened by
 * app.folder.FolderActionLambda with "folderId" and the SelectionStore selection); the work is
 * CopyViewModel's. From its callers: built on BaseTaskScreen as the sibling update screens are (no
 * Hilt base of this version is this screen's); CopyViewModel also takes the folder repository, so it
 * is built here with the app's one (AppUtils.repo).
 */
class CopyItemsFragment : BaseTaskScreen<Unit, CopyViewModel>() {

    override fun createTitle() = AnnotatedText(R.string.copy_to)

    private val viewModel: CopyViewModel by viewModels {
        viewModelFactory { initializer { CopyViewModel(createSavedStateHandle(), AppUtils.repo) } }
    }

    override fun createViewModel() = viewModel

    override fun getState() = AnalyticsParams("Copy items", "CopyItemsFragment", null, null)

    @Composable
    override fun createDefaults() = ScaffoldState(4, false, false, false)
}
