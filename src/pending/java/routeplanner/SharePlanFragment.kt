package routeplanner

import app.ui4.AnalyticsParams
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import weltatra.android.locus.R
import app.compose3.BaseTaskScreen
import toolbar.AnalyticsToolbar
import uicore.ScreenScope

/**
 * Screen that shows the share-route content for a route plan.
 */
class SharePlanFragment : BaseTaskScreen<String, SharePlanViewModel>() {

    /**
     * The delegate's instance is also what createViewModel returns, so the content and base class
     * share one model.
     */
    val viewModel: SharePlanViewModel by viewModels()

    val toolbarConfig: AnalyticsToolbar =
        AnalyticsToolbar(titleResId = R.string.share_route_plan, menuList = arrayOf())

    override fun createViewModel(): SharePlanViewModel {
        return viewModel
    }

    @Composable
    override fun PlainContent(animatedVisibility: ScreenScope) {
        // Applying has no effect here. Errors go to the error fragment only when one exists.
        ScaffoldWithSlots(
            animatedVisibilityScope = animatedVisibility,
            body = { ShareRouteContent(viewModel, onApply = {}, showErrorInfo = { requireErrorFragment()?.showMessage(it)}) },
            menu = {},
            fab = {})
    }

    override fun createTitle(): AnalyticsToolbar {
        return toolbarConfig
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Route planner, Share plan", "SharePlanFragment", null, null)
    }
}
