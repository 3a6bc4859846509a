/*
 * Hosts the add/edit mount point screen: setupContent renders MountPointEditContent with the
 * fragment-scoped NtripMountPointViewModel that createViewModel returns, and getState supplies the
 * analytics screen labels.
 */
package ntrip.ui

import app.ui4.AnalyticsParams
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels

class MountPointFragment : ComponentFragmentA<NtripMountPointViewModel>() {

    private val viewModel: NtripMountPointViewModel by viewModels()

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        MountPointEditContent(createViewModel(), onDismiss)
    }

    override fun createViewModel(): NtripMountPointViewModel {
        return viewModel
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Add/edit mount point", "AddEditMountPointFragment", null, null)
    }
}
