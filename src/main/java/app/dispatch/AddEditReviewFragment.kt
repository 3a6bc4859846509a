/*
 * Shows a form for adding or editing a review and passes saving to ReviewViewModel. Whether
 * viewModel.review is set selects the title, the button label and whether the info message
 * appears. setupContent builds the scaffold from the view model's flows. Its content switches
 * between the form and a loading view depending on isSaving, so the form is removed while a save
 * runs. The rating bar and comment field feed the view model's state, which saveReview later
 * reads.
 */
package app.dispatch

import app.dialog.BaseViewModelFragment
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import weltatra.android.locus.R
import app.ui6.DashBottomBar
import app.ui6.InfoButton
import app.ui6.LoadingView
import app.ui6.Message
import app.ui6.MessageSeverity
import app.ui6.RatingBar
import app.ui6.Scaffold
import app.ui6.SectionLabel
import app.ui6.ComponentsKt.Companion.SectionTitle
import app.ui6.IllustrationLayout
import app.ui6.TextFieldParams
import app.ui6.TextInput
import app.ui6.TopBar
import app.ui6.AnnotatedText
import zc.rememberRatingState
import zc.screenPadding

class AddEditReviewFragment : BaseViewModelFragment<ReviewViewModel>() {

    /**
     * Created lazily by the viewModels delegate and scoped to this fragment; createViewModel hands
     * the same instance to the base class.
     */
    val viewModel: ReviewViewModel by viewModels()
    override fun createViewModel() = viewModel

    /**
     * Fixed screen name and class for analytics, the same in add and edit mode.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            screenName = "Add/edit review",
            screenClass = "AddEditReviewFragment",
        )
    }

    @Composable
    override fun setupContent(onBackClick: () -> Unit) {
        val isSaving = viewModel.isSaving.collectAsState()
        val rating = viewModel.rating.collectAsState()
        val comment = viewModel.commentState.collectAsState()
        // The primary button is enabled only when no save is running and a rating is set. This
        // stops a review being sent with a null rating, or sent again while a request is pending.
        // Clicking it calls saveReview.
        Scaffold(
            topBar = {
                TopBar(
                    title = if (viewModel.review != null) {
                        AnnotatedText(R.string.review)
                    } else {
                        AnnotatedText(R.string.add_review)
                    },
                ) {
                    InfoButton(
                        titleRes = R.string.google_reviews_termAndConditions,
                        infoRes = R.string.google_reviews_termAndConditions_info1,
                    )
                }
            },
            bottomBar = {
                DashBottomBar(
                    primaryText = if (viewModel.review != null) {
                        AnnotatedText(R.string.action_save)
                    } else {
                        AnnotatedText(R.string.action_send_review)
                    },
                    primaryEnabled = !isSaving.value && rating.value != null,
                    onPrimaryClick = { viewModel.saveReview() },
                )
            },
            scrollState = rememberScrollState(),
        ) { scrollState, padding ->
            // busy indicator replaces the form while the review is being sent
            if (isSaving.value) {
                // Only a loading indicator is shown here, so the form leaves composition during a
                // save; typed values survive because they live in the view model.
                PaddedContent(padding)
            } else {
                ReviewContent(scrollState, padding)
            }
        }
    }

    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    private fun ReviewContent(
        scrollState: ScrollState,
        padding: PaddingValues,
    ) {
        // remember keeps one requester across recompositions, so the LaunchedEffect below targets
        // the comment field it is attached to.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // Rating state built from the view model's rating flow for the bar below.
        val rating = rememberRatingState(viewModel.rating)
        val comment = viewModel.commentState.collectAsState()
        // The validation error comes from a separate flow on the same holder and is passed to the
        // field's error slot.
        val commentError = viewModel.commentState.stateFlow.collectAsState()
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(padding)
        ) {
            SectionTitle(
                AnnotatedText(R.string.rating),
                IllustrationLayout.TOP_8,
                Modifier.screenPadding(),
            )
            RatingBar(
                rating,
                Modifier
                    .height(40.dp)
                    .align(Alignment.CenterHorizontally),
            )

            SectionLabel(AnnotatedText(R.string.comment))
            // Each edit is written directly into commentState, the holder that saveReview reads
            // and trims when sending.
            TextInput(
                value = comment.value,
                onValueChange = {
                    viewModel.commentState.value = it
                },
                label = AnnotatedText(R.string.what_do_you_like_best_about_this_place),
                error = commentError.value,
                params = TextFieldParams(2000, Int.MAX_VALUE),
                modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
            )

            // Add mode only: an info message built from the user name taken from the saved state.
            if (viewModel.review == null) {
                val text = AnnotatedText(
                    R.string.X_add_review_message,
                    AnnotatedText(viewModel.userName),
                )
                Message(
                    severity = MessageSeverity.INFO,
                    text = text,
                    showCloseIcon = false,
                    modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp),
                )
            }
        }

        // Keyed on Unit, so it runs once each time ReviewContent enters composition, which
        // includes returning from the loading view, and scrolls the comment field into view.
        LaunchedEffect(Unit) {
            bringIntoViewRequester.bringIntoView()
        }
    }

    @Composable
    private fun PaddedContent(
        padding: PaddingValues
    ) {
        // Loading indicator inset by the scaffold padding, plus 16 dp on the start, top and end
        // sides and 24 dp at the bottom.
        LoadingView(
            Modifier
                .padding(padding)
                .padding(16.dp, 16.dp, 16.dp, 24.dp)
        )
    }
}
