/*
 * Links a ContentVisibilityViewModel, obtained lazily through viewModels(), to a generic fragment
 * base with Unit as its first type argument. It shows the generic working title and reports fixed
 * analytics names.
 */
package app.actions6

import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class ContentVisibilityFragment : HiltFragmentGeneric<Unit, ContentVisibilityViewModel>() {

    private val viewModel: ContentVisibilityViewModel by viewModels()

    private val title = AnnotatedText(R.string.working)

    override fun createViewModel(): ContentVisibilityViewModel =
        viewModel

    override fun createTitle(): AnnotatedText =
        title

    override fun getState(): AnalyticsParams = AnalyticsParams(
        "Content visibility",
        "ContentVisibilityFragment",
        null,
        null)

}
