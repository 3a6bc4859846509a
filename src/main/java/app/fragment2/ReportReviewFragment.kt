/*
 * Shows a screen for reporting a review, with a reason picker, a free-text details field and a
 * submit bar, or a loading view while reasons load or a submit runs. The fragment only renders:
 * all state lives in ReportReviewViewModel's flows, which it collects, and user edits write
 * straight back into those flows. The submit bar is enabled only in the FORM state, so it cannot
 * fire while a request is in flight.
 */
package app.fragment2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui.scaffold.rememberScaffoldState
import app.ui.state.collectAsCallbackState
import app.ui4.AnalyticsParams
import components.ScreenScaffold
import app.ui6.LoadingView
import app.ui6.SelectableList
import app.ui6.SubmitBar
import app.ui6.AnnotatedText
import app.ui6.showTextInputField
import weltatra.android.locus.R

class ReportReviewFragment : HiltBaseFragment<ReportReviewViewModel>() {
    private val viewModel: ReportReviewViewModel by viewModels()

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val state by viewModel.state.collectAsState()
        ScreenScaffold(
            topBar = { DefaultTopBar() },
            bottomBar = { SubmitBar(enabled = state == FormState.FORM, onSubmit = { viewModel.submit() }) },
            scrollState = rememberScaffoldState(),
            content = {
                if (state == FormState.FORM) renderForm() else renderLoading()
            }
        )
    }

    @Composable
    fun renderForm() {
        val reasons by viewModel.reasons.collectAsState()
        val selectedIndex = viewModel.selectedReasonIndex.collectAsCallbackState()
        val details = viewModel.details.collectAsCallbackState()
        SelectableList(
            reasons,
            reasons[selectedIndex.value],
            { selectedIndex.value = reasons.indexOf(it) },
            { it.name },
            label = AnnotatedText(R.string.reason)
        )
        showTextInputField(AnnotatedText(R.string.details), details.value, { details.value = it })
    }

    @Composable
    fun renderLoading() {
        LoadingView(Modifier.padding(16.dp, 8.dp, 16.dp, 24.dp))
    }

    /**
     * Hands the base class the same instance that viewModels() created, so both share one state.
     */
    override fun createViewModel(): ReportReviewViewModel = viewModel

    override fun getState(): AnalyticsParams = AnalyticsParams("Report review", "ReportReviewFragment")

}
