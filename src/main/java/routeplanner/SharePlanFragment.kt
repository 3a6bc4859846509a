/*
 * Hosts the screen that shares a route plan, built on BaseTaskScreen. The fragment-scoped
 * SharePlanViewModel produces the link. PlainContent shows that view model's state through
 * ShareRouteContent and ShareRouteButtons. The title and the analytics values are fixed.
 */
package routeplanner

import app.ui4.AnalyticsParams
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import weltatra.android.locus.R
import app.compose3.BaseTaskScreen
import app.ui6.AnnotatedText
import app.resource.FileItem

class SharePlanFragment : BaseTaskScreen<String, SharePlanViewModel>() {

    val viewModel: SharePlanViewModel by viewModels()

    val toolbarConfig: AnnotatedText =
        AnnotatedText(R.string.share_route_plan)

    /**
     * Returns the lazily created fragment-scoped instance, so the base screen and this fragment
     * work on one view model.
     */
    override fun createViewModel(): SharePlanViewModel {
        return viewModel
    }

    @Composable
    override fun PlainContent(animatedVisibility: FileItem) {
        // Loading and errors keep the base screen's layout; the finished link gets the info and Share.
        ScaffoldWithSlots(
            animatedVisibility,
            content = { state, padding -> ShareRouteContent(this@SharePlanFragment, state, padding) },
            bottomBar = { state -> ShareRouteButtons(this@SharePlanFragment, state) },
            )
    }

    override fun createTitle(): AnnotatedText {
        return toolbarConfig
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Route planner, Share plan", "SharePlanFragment", null, null)
    }
}
