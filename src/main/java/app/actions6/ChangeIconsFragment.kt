/*
 * Supplies this screen's PointHandlerTask view model, created lazily by viewModels() and returned
 * unchanged, together with a fixed change-icons title and constant analytics names.
 */
package app.actions6

import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class ChangeIconsFragment : HiltFragmentBase2<PointHandlerTask>() {

    private val title = AnnotatedText(R.string.change_icons)

    private val viewModel: PointHandlerTask by viewModels()

    override fun createViewModel(): PointHandlerTask =
        viewModel

    override fun createTitle(): AnnotatedText =
        title

    override fun getState(): AnalyticsParams = AnalyticsParams(
        "Change icons",
        "UpdatePointsIconFragment",
        null,
        null)

}
