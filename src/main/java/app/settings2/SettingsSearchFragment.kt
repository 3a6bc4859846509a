/*
 * Shows a settings search screen whose top bar holds a search field and whose body lists results.
 * setupContent collects the view model's state and passes it both to renderResults for the bar and
 * to SearchResults for the body. Each state emission recomposes both parts. Typing launches
 * viewModel.search in a composition-scoped coroutine. While the state is Loading, a thin progress
 * line appears under the field.
 */
package app.settings2

import app.ui4.AnalyticsParams
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import app.ui.screen.rememberScreenState as rememberScreenDefaults
import app.ui6.ResourceImage
import app.ui6.FullScreenMode
import ui.ProgressWithLabel
import ui.ScreenContent
import components.ScreenScaffold
import app.ui6.AnnotatedText
import ui.VerticalSpacer as VerticalSpace
import app.resource.ResourceLoading as Loading
import app.resource.FileItem as UiState

class SettingsSearchFragment : BaseViewModelFragment<SearchViewModel>() {

    /**
     * Scoped to this fragment; createViewModel returns this same instance, so the base class and
     * the composables share one view model.
     */
    private val viewModel: SearchViewModel by viewModels()

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        // Every new state emission recomposes both the top-bar lambda and the results body.
        val state by viewModel.state.collectAsState()
        ScreenScaffold({ renderResults(state) }) {
            SearchResults(state, viewModel)
        }
    }

    @Composable
    override fun createDefaults() = rememberScreenDefaults()

    override fun createViewModel() = viewModel

    override fun getState() = AnalyticsParams("Settings search", "SettingsSearchFragment")

    // Top bar with the search field and a thin progress line while results are loading
    @Composable
    fun renderResults(state: UiState) {
        // The query held by the view model; it seeds the text field and is compared against each
        // edit.
        val results by viewModel.query.collectAsState()
        val isLoading = state is Loading
        // remember seeds the field only on first composition, so later changes to the view model's
        // query do not overwrite what the user is typing.
        var query by remember { mutableStateOf(TextFieldValue(results)) }
        val scope = rememberCoroutineScope()
        createDefaults()
        ScreenContent(
            FullScreenMode.FULLSCREEN,
            AnnotatedText(""),
            ResourceImage(R.drawable.ic_arrow_complex_left),
            { requireActivity().onBackPressedDispatcher.onBackPressed() },
            {
                SearchInput(query) {
                    query = it
                    // A TextFieldValue also changes when only the cursor or selection moves; for
                    // example, tapping inside "wifi" yields the same text, so no search is
                    // launched.
                    if (it.text != results) {
                        scope.launch { viewModel.search(it.text) }
                    }
                }
            }
        )
        // Both branches take 2dp of height, so content below does not shift when loading starts or
        // ends.
        if (isLoading) {
            ProgressWithLabel(modifier = Modifier.fillMaxWidth().height(2.dp))
        } else {
            VerticalSpace(2.dp)
        }
    }
}
