package ntrip.ui

import app.ui4.AnalyticsParams
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import bars.rememberTopBarState
import compose.rememberListState
import ui.ScreenScaffold

class MountPointFragment : ComponentFragmentA<NtripMountPointViewModel>() {

    private val viewModel: NtripMountPointViewModel by viewModels()

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // Both calls return the same fragment-scoped instance from viewModels().
        val listState = rememberListState(createViewModel().mountPoints)
        val items = createViewModel().mountPoints.items.collectAsState()
        ScreenScaffold(
            { MountPointTitle(this@MountPointFragment) },
            { MountPointActions(this@MountPointFragment, items) },
            topBarState = rememberTopBarState(),
            content = { MountPointList(listState, items, this@MountPointFragment) }
        )
    }

    /**
     * The view model is created lazily on first access and shared with the composables through
     * this fragment.
     */
    override fun createViewModel(): NtripMountPointViewModel {
        return viewModel
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Add/edit mount point", "AddEditMountPointFragment", null, null)
    }
}
