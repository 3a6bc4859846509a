/*
 * Shows a scrollable Compose screen for the exclusive offer. It has a fixed header text, a body of
 * thank-you paragraphs and a footer text. The fragment gets its view model lazily through the
 * `viewModels()` delegate and gives it to `BaseViewModelFragment` through `createViewModel`.
 * `createDefaults` supplies default scaffold parameters, and `getState` reports fixed analytics
 * identifiers for the screen.
 */
package app.premium

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.dialog.EventViewModel
import app.fullscreen.ScreenScaffoldParams
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.ItemListWithHeader
import ui.AppText as StyledLabel
import app.ui6.buildAnnotatedText
import app.fullscreen.ScreenPresentation as ok1
import weltatra.android.locus.R

class ExclusiveOfferFragment(

) : BaseViewModelFragment<DashboardItemState>() {

    /**
     * The view model is scoped to this fragment and is created on first access, which happens when
     * the base class calls `createViewModel`.
     */
    private val viewModel: DashboardItemState by viewModels()

    @Composable
    override fun setupContent(content: () -> Unit) {
        // The scroll state is remembered across recompositions, so the scroll position survives
        // while it is passed to the list as `listState`.
        val scrollState = rememberScrollState()
        // The content lambda ignores both of its arguments and always renders the same
        // `ThanksContent` body.
        ItemListWithHeader(
            title = {
                StyledLabel(
                    text = AnnotatedText(R.string.subscriptions_exclusive_description),
                )
            },
            content = { _, _ ->
                ThanksContent()
            },
            listState = scrollState,
            bottomBar = {
                StyledLabel(
                    text = AnnotatedText(R.string.subscriptions_only_geocaching),
                )
            }
        )
    }

    @Composable
    override fun createDefaults(): ok1 {
        // Default `ScreenScaffoldParams` are returned through the aliased `ok1` presentation type.
        return ScreenScaffoldParams()
    }

    override fun createViewModel(): DashboardItemState {
        return viewModel
    }

    @Composable
    fun ThanksContent() {
        StyledLabel(
            text = AnnotatedText(R.string.info_locus_classic_thanks_01),
            modifier = Modifier.padding(
                top = 8.dp,
                bottom = 8.dp
            )
        )
        StyledLabel(
            text = AnnotatedText(R.string.info_locus_classic_thanks_02),
            modifier = Modifier.padding(
                bottom = 16.dp
            )
        )
        StyledLabel(
            text = buildAnnotatedText {
                // `withLinkWeb` turns the string resource into tappable text that opens the given
                // documentation page.
                withLinkWeb(
                    text = R.string.info_locus_classic_thanks_03,
                    link = "https://docs.app.example/doc/faq/map-styles/download-and-preload/community-maps",
                )
            },
            modifier = Modifier.padding(
                bottom = 8.dp
            )
        )
        StyledLabel(
            text = buildAnnotatedText {
                withLinkWeb(
                    text = R.string.info_locus_classic_thanks_04,
                    link = "https://docs.app.example/doc/faq/data-management/offline-search",
                )
            },
            modifier = Modifier.padding(bottom = 8.dp)
        )
        StyledLabel(
            text = AnnotatedText(R.string.info_locus_classic_thanks_05),
            modifier = Modifier.padding(bottom = 16.dp)
        )
        StyledLabel(
            text = AnnotatedText(R.string.info_locus_classic_thanks_06),
            modifier = Modifier.padding(bottom = 16.dp)
        )
        StyledLabel(
            text = AnnotatedText(R.string.info_locus_classic_thanks_07),
        )
    }

    override fun getState(): AnalyticsParams {
        // Both values are fixed literals, so `screenClass` does not follow the class if it is
        // renamed.
        return AnalyticsParams(
            screenName = "Exclusive offer",
            screenClass = "ExclusiveOfferFragment",
        )
    }

}
