/*
 * Hosts the database sync settings screen as a fragment. It supplies analytics parameters, obtains
 * a SyncEmptyViewModel through the viewModels delegate and returns that same instance from
 * createViewModel. It then renders DbSyncSettingsContent with that model inside a scaffold that
 * has the default top bar.
 */
package app.dbsync

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.fullscreen.ScreenPresentation
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import toolbar.rememberToolbarState as rememberAppBarState
import components.ScreenScaffold

class DbSyncSettingsFragment : BaseViewModelFragment<SyncEmptyViewModel>() {

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Db sync settings", "DbSyncSettingsFragment", null, null)
    }

    val viewModel: SyncEmptyViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        ScreenScaffold({ DefaultTopBar() }) {
            DbSyncSettingsContent(viewModel)
        }
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return rememberAppBarState()
    }
}
