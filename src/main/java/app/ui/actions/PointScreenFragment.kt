/*
 * Hosts the point detail screen in a fragment whose view model is built lazily from the fragment
 * arguments. Those arguments must hold "point" and "afterStartAction" before first use.
 * createViewModel hands the same instance to the base class.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.fullscreen.FullscreenConfig
import app.ui4.AnalyticsParams
import app.ui.actions.DashboardContentLambda as PointScreenActions

class PointScreenFragment : BaseViewModelFragment<PointDetailViewModel>() {

    /**
     * afterStartAction is an index into PointDetailsAction.entries; a value out of range throws.
     */
    private val viewModel: PointDetailViewModel by viewModels {
        // the point and the action of the arguments, the repositories from the activity's component
        PointViewModelFactory(
            app.geo.intent.PointUtils.getPointFromBundle("point", requireArguments()),
            PointDetailsAction.entries[requireArguments().getInt("afterStartAction")],
            dagger.hilt.EntryPoints.get(requireActivity(), PointViewModelEntryPoint::class.java).pointViewModelFactory()
        )
    }

    @Composable
    override fun setupContent(action: () -> Unit) {
        PointMapContent.showPointSheetSimple(action, viewModel) {
            BackNavigationIcon(onClick = action)
        }
    }

    @Composable
    override fun createDefaults(): FullscreenConfig = FullscreenConfig(1, PointScreenActions(1))

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Point", "PointScreenFragment", null, null)

    override fun createViewModel(): PointDetailViewModel {
        return viewModel
    }
}
