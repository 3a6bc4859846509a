/*
 * Renders, with Compose, the reviews screen of one record from the view model's state flow.
 * setupContent collects that state and picks a body: the review list, an empty message, the error
 * content, or a loading layout for any other state. An add button at the bottom appears only after
 * a successful load; it opens SetReviewSheet for the view model's record id. ReviewList marks the
 * review whose id the view model holds as highlighted and scrolls to it once.
 */
package app.review

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.error.ErrorInfo
import app.layout.compose.ThemedPanel
import app.ui.screen.rememberScreenState as rememberDefaults
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.ContentScaffold
import app.ui6.EmptyStateLayout
import app.ui6.ItemListWithHeader
import app.ui6.ItemRow
import app.ui6.ResIllustration
import app.ui6.ResourceImage
import com.dradenia.android.library.drariNoV2.domain.model.Review
import weltatra.android.locus.R

class ReviewsFragment : InjectableFragment<ReviewsViewModel>() {

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Reviews", "ReviewsFragment", null, null)
    
    /**
     * Created lazily and scoped to this fragment, so the same instance and its loaded state
     * outlive configuration changes.
     */
    val viewModel: ReviewsViewModel by viewModels()
    /**
     * Hands the base class the same instance the delegate above creates, so both sides share one
     * state flow.
     */
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(content: () -> Unit) {
        // Each new value on the flow recomposes this content.
        val state by viewModel.state.collectAsState()
        // Null while loading or after an error, so the bottom bar is also absent in those states.
        val reviews = (state as? SuccessState)?.reviews
        // the add button is offered only while the user has no review of his own
        val bottomBar: (@Composable () -> Unit)? = reviews?.takeUnless { list -> list.any { it.userIsAuthor } }
            ?.let {
                {
                    Button(
                        onClick = {
                            SetReviewSheet.newInstance(viewModel.recordId)
                                .show(childFragmentManager, "SetReview")
                        }
                    ) {
                        Text(text = stringResource(R.string.add_review))
                    }
                }
            }
        ItemListWithHeader(
            title = { Text(text = stringResource(R.string.reviews)) },
            bottomBar = bottomBar,
            listState = rememberLazyListState(),
            content = { listState, padding ->
                when (val current = state) {
                    is SuccessState -> {
                        // A successful load with no reviews shows the illustrated empty message
                        // instead of an empty list.
                        if (current.reviews.isEmpty()) {
                            EmptyState(padding)
                        }
                        else {
                            ReviewList(listState, padding, current.reviews)
                        }
                    }
                    is ErrorState -> ErrorContent(padding, current.resultInfo)
                    else -> Loading(padding)
                }
            }
        )
    }

    @Composable
    override fun createDefaults() = rememberDefaults()

    @Composable
    fun ReviewList(listState: LazyListState, padding: PaddingValues, reviews: List<Review>) {
        ThemedPanel(modifier = Modifier.fillMaxSize(), listState = listState, contentPadding = padding) {
            reviews.forEach {
                // Keying by review id keeps item identity stable when the list is reordered, for
                // example when the user's own review moves to the front.
                item(key = it.id) {
                    // Highlighted is false for every row when the view model has no highlighted
                    // id.
                    ReviewItem(it, highlighted = viewModel.highlightedReviewId == it.id)
                }
            }
        }
        // Keyed on Unit, this runs once when ReviewList enters composition, so later list updates
        // do not scroll again.
        LaunchedEffect(Unit) {
            // Gives -1 when the highlighted id is null or not in the list, and then nothing
            // scrolls; with highlighted id b in the list a, b, c it gives 1.
            val scrollIdx = reviews.indexOfFirst { it.id == viewModel.highlightedReviewId }
            if (scrollIdx != -1) {
                listState.animateScrollToItem(scrollIdx)
            }
        }
    }

    @Composable
    fun EmptyState(padding: PaddingValues) {
        ContentScaffold(
            illustration = ResIllustration(R.drawable.ill_empty),
            primaryMessage = AnnotatedText(R.string.no_reviews_yet),
            secondaryMessage = AnnotatedText(
                R.string.tap_X_to_add_some,
                AnnotatedText(ResourceImage(R.drawable.ic_add)),
            ),
            modifier = Modifier.padding(padding),
        )
    }

    @Composable
    fun ErrorContent(padding: PaddingValues, error: ErrorInfo) {
        ItemRow(
            error,
            Modifier.padding(padding),
            { Text(text = stringResource(R.string.reviews)) },
        )
    }

    @Composable
    fun Loading(padding: PaddingValues) {
        // Used for every state that is neither success nor error.
        EmptyStateLayout(modifier = Modifier.padding(padding))
    }

    companion object
}
