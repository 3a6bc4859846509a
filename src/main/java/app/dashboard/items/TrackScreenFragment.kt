/*
 * Shows the detail sheet of one track. The fragment builds its TrackViewModel, hands it to the
 * base class through createViewModel, and renders TrackDetailSheetEntry with TrackActions for the
 * track the sheet reports.
 */
package app.dashboard.items

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels

import app.dialog.BaseViewModelFragment
import app.fullscreen.FullscreenConfig
import app.ui4.AnalyticsParams

/**
 * Dedicated fragment for screen with [Track] information.
 */
class TrackScreenFragment : BaseViewModelFragment<TrackViewModel>() {

    /**
     * Created lazily by trackViewModelFactory on first access, so the base class and setupContent
     * share one instance.
     */
    val viewModel: TrackViewModel by viewModels {
        trackViewModelFactory()
    }
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        TrackDetailScreens.TrackDetailSheetEntry(onBack, viewModel) { track, _ ->
            TrackActions(this@TrackScreenFragment, track)
        }
    }

    @Composable
    override fun createDefaults() = FullscreenConfig(1) { _, _ -> }

    override fun getState() = AnalyticsParams("Track", "TrackScreenFragment", null, null)
}
