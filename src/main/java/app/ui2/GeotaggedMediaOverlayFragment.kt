/*
 * Hosts the overlay settings screen: a list screen whose top bar and status header both read the
 * settings view model, and whose body renders the overlay settings with this fragment passed in.
 */
package app.ui2

import app.dialog.BaseViewModelFragment
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import app.ui6.ListScreen

class GeotaggedMediaOverlayFragment : BaseHiltFragment<GeotaggedMediaOverlaySettingsViewModel>() {
    /**
     * Fragment-scoped view model created lazily; getViewModel and createViewModel return this same
     * instance.
     */
    private val model by viewModels<GeotaggedMediaOverlaySettingsViewModel>()

    override fun createViewModel() = getViewModel()
    fun getViewModel(): GeotaggedMediaOverlaySettingsViewModel {
        return model
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Geotagged media overlay", "GeotaggedMediaOverlayFragment", null, null)
    }

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        ListScreen(
            topBar = { OverlayTopBar(getViewModel()) },
            header = { OverlayStatus(getViewModel()) },
            listState = rememberLazyListState(),
            content = { OverlaySettings(this@GeotaggedMediaOverlayFragment) }
        )
    }
}
