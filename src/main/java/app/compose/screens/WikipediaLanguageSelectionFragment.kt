/*
 * Fragment that lists every WikipediaLanguage entry as a card, marks the selected one with a check
 * icon and passes taps to the view model by index. The selection flow is collected in
 * setupContent, so choosing a language recomposes the list with the new mark.
 */
package app.compose.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels

import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams

import h90.ExpandableCard

import weltatra.android.locus.R

import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.ui2.ScreenContent

class WikipediaLanguageSelectionFragment : BaseViewModelFragment<InjectedViewModel>() {

    /**
     * Scoped to this fragment and created lazily; createViewModel hands back this same instance.
     */
    private val viewModel: InjectedViewModel by viewModels()

    @Composable
    override fun setupContent(content: () -> Unit) {
        val selection by viewModel.selection.collectAsState()
        ScreenContent(
            topBar = { },
            actions = { },
            listState = rememberLazyListState(),
            content = {
                WikipediaLanguage.entries.forEachIndexed { index, language ->
                    LanguageItem(index, language, selection)
                }
            }
        )
    }

    override fun createViewModel(): InjectedViewModel = viewModel

    @Composable
    fun LanguageItem(
        index: Int,
        language: WikipediaLanguage,
        selectedIndex: Int
    ) {
        ExpandableCard(
            text = AnnotatedText(language.title),
            children = language.description(),
            trailingIcon = if (index == selectedIndex) ResourceImage(R.drawable.ic_ok, 4, SelectedItemDefaults.iconStyle) else null,
            modifier = Modifier.clickable { viewModel.select(index) }
        )
    }

    override fun getState(): AnalyticsParams {
        // Reports the screen name and the class name with no further parameters.
        return AnalyticsParams("Wikipedia language selection", "WikipediaLanguageSelectionFragment", null, null)
    }
}
