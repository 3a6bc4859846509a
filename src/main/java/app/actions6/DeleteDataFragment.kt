package app.actions6

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.compose3.BaseTaskScreen
import app.fullscreen.ScaffoldState
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.util.AppUtils
import ui.AppButton
import weltatra.android.locus.R

/**
 * Asks to delete the selected folders, points and tracks (ContentActionLambda 2) and, once
 * confirmed, deletes them through DeleteFolderViewModel; its Success closes the screen with
 * "resultKey", on which the selection is cleared.
 * From its callers: built on BaseTaskScreen like UpdateGeocachesFragment, without a Hilt base (no
 * injector of this screen exists); the view model gets the app's shared folder repository.
 */
class DeleteDataFragment : BaseTaskScreen<Unit, DeleteFolderViewModel>() {

    override fun createTitle() = AnnotatedText(R.string.delete)

    private val viewModel: DeleteFolderViewModel by viewModels {
        viewModelFactory {
            initializer { DeleteFolderViewModel(createSavedStateHandle(), AppUtils.repo) }
        }
    }

    override fun createViewModel() = viewModel

    override fun getState() = AnalyticsParams("Delete data", "DeleteDataFragment", null, null)

    @Composable
    override fun createDefaults() = ScaffoldState(4, false, false, false)

    /** The question with cancel and delete until the deletion starts; then the base's progress. */
    @Composable
    override fun PlainContent(modifier: FileItem) {
        if (modifier is ResourceLoading || modifier is ResourceError) {
            ScaffoldWithSlots(modifier)
            return
        }
        // the count task sets contentText together with itemsCount, so reading it recomposes here
        vm.itemsCount.collectAsState().value
        ScaffoldWithSlots(
            modifier,
            content = { _, padding ->
                Text(vm.contentText.value, Modifier.padding(padding).padding(horizontal = 16.dp))
            },
            bottomBar = {
                AppButton(text = AnnotatedText(R.string.cancel), onClick = { dismiss() })
                AppButton(text = AnnotatedText(R.string.delete), onClick = { vm.launchInScope() })
            }
        )
    }
}
