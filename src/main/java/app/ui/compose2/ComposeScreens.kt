package app.ui.compose2

import androidx.compose.runtime.Composable
import app.map.search.SearchUi
import app.map.search.SearchViewModel
import app.search.SearchParams
import app.search.SearchScope

object ComposeScreens {

    /**
     * The content of the "places and addresses" search (SearchScreens.searchScreen, LOSEARCH, built
     * by SearchComposableLambda kind 4): the search screen of this version, SearchUi.SearchScreen,
     * which takes the same arguments in the same order as the search fragment hands the content in
     * (SearchFragment.showSearchState: the session id as the view model key, the search params, the
     * scope, the search action, the query setter and the result setter). [viewModel] is the screen's
     * view model when the caller has one (the compiled caller passes null): without it the screen
     * creates its own for the session.
     */
    @Composable
    fun content(
        key: String,
        params: SearchParams,
        scope: SearchScope,
        onBack: () -> Unit,
        onQuery: (String) -> Unit,
        onItemClick: (Any?) -> Unit,
        viewModel: SearchViewModel?
    ) {
        if (viewModel != null) {
            SearchUi.SearchScreen(key, params, scope, onBack, onQuery, onItemClick, viewModel)
        } else {
            SearchUi.SearchScreen(key, params, scope, onBack, onQuery, onItemClick)
        }
    }
}
