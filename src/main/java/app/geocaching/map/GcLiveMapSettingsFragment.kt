/*
 * Shows the GC live map settings screen. setupContent collects GcLiveMapState as UI state and
 * wraps the page in an app bar with the fragment's title and overflow actions. It then draws
 * settingsContent on a background box. settingsContent waits for a non-null model, then lists the
 * GC account section followed by bottom spacing. The view model comes lazily from viewModels and
 * reaches the base class through createViewModel.
 */
package app.geocaching.map

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.dialog.EventViewModel
import app.lazylist.LazyListHelpers
import app.ui.compose.collectAsUiState
import app.ui.screen.BackgroundBox2
import app.ui.screen.DefaultAppBarActions
import app.ui.screen.DefaultAppBarTitle
import app.ui.screen.OverflowMenuWithTitle
import app.ui4.AnalyticsParams

/**
 * GC live map settings.
 */
class GcLiveMapSettingsFragment : BaseViewModelFragment<GcLiveMapSettingsViewModel>() {

    /**
     * Main view model responsible to keep all the data together.
     */
    private val viewModel by viewModels<GcLiveMapSettingsViewModel>()

    /** @inheritDoc */
    override fun getState(): AnalyticsParams
        = AnalyticsParams("GC Live map settings", "GcLiveMapSettingsFragment", null, null)

    /** @inheritDoc */
    override fun createViewModel(): GcLiveMapSettingsViewModel =
        viewModel

    /** @inheritDoc */
    @Composable
    override fun setupContent(onClose: () -> Unit) {
        // collect values
        val stateValue = GcLiveMapState.observe().collectAsUiState()
        // Remembered so the scaffold keeps its scroll position across recompositions.
        val scrollState = rememberScrollState()

        // show content
        OverflowMenuWithTitle(
            title = { DefaultAppBarTitle(this@GcLiveMapSettingsFragment) },
            overflowActions = { DefaultAppBarActions(this@GcLiveMapSettingsFragment) },
            scrollState = scrollState
        ) {
            BackgroundBox2 {
                // Reading value here ties this content to the collected state, so each new state
                // recomposes it.
                settingsContent(stateValue.value)
            }
        }
    }

    /**
     * Build main global settings.
     */
    @Composable
    private fun settingsContent(model: GcLiveMapSettingsModel?) {
        // Until a model is available, nothing is drawn at all.
        if (model == null) {
            return
        }

        LazyColumn {
            // main section for GC account
            item {
                // The model is not passed in here; it only decides whether the section appears.
                GcLiveMapGcAccountUi()
            }

            // add bottom space
            item {
                LazyListHelpers.ItemBottomSpace()
            }
        }
    }
}
