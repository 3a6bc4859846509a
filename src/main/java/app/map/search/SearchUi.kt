package app.map.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.search.SearchParams
import app.search.SearchScope
import app.search.model.SearchItem
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import dagger.hilt.EntryPoints
import design.ListScaffold
import effects.CollectEvents
import uiutils.findActivity

internal object SearchUi {

    @Composable
    fun SearchScreen(
        key: String,
        params: SearchParams,
        scope: SearchScope,
        onBack: () -> Unit,
        onQuery: ( String ) -> Unit,
        onItemClick: ( SearchItem ) -> Unit,
        viewModel: SearchViewModel = run {
            val activity = findActivity( LocalContext.current, false )
            val factory = EntryPoints.get( activity, SearchEntryPoint::class.java ).searchViewModelFactory()
            // the map screen is only bound for global searches
            val map =
                if ( scope == SearchScope.GLOBAL ) {
                    findActivity( LocalContext.current, false ) as? MainActivityMap
                } else {
                    null
                }
            // The key gives each search its own view model instance. The factory runs only when no
            // instance exists for that key yet, so later params changes arrive through setParams
            // below.
            viewModel<SearchViewModel>(
                key = key,
                factory = ImageTint( factory, params, scope, onQuery, map ),
            )
        },
    ) {
        val isLoading = viewModel.isLoading.collectAsState()
        val listState = rememberLazyListState()
        val state = viewModel.state.collectAsState()
        // state.value is read when back is pressed, so the current state is passed, not the one
        // from composition.
        BackHandler { viewModel.onBackPressed( params, onItemClick, state.value ) }
        ListScaffold(
            header = { SearchTopBar( viewModel, params, onQuery, onBack, onItemClick ) },
            divider = { SearchBarDivider() },
            listState = listState,
            modifier = Modifier.fillMaxSize(),
            content = { SearchContent( viewModel, params, onItemClick, state, listState ) },
        )
        // Items emitted as events by the view model reach the same callback as list clicks.
        CollectEvents( viewModel ) { item -> onItemClick( item ) }
        // Scrolls to the top only when a load starts; the end of loading leaves the position
        // alone.
        LaunchedEffect( isLoading.value ) {
            if ( isLoading.value ) {
                listState.scrollToItem( 0 )
            }
        }
        // Passes new params to a view model that may outlive this composition.
        LaunchedEffect( params ) { viewModel.setParams( params ) }
    }

    /**
     * The online address search (SearchSources.onlineSource, "OnlineSearchContent", drawn by
     * SearchComposableLambda kind 0 with the host's arguments as SearchScreen takes them but no
     * scope): the search bar over the hits, the search made online. From its callers: this
     * version's search view model searches addresses online in its full search (the place search
     * repository's results, OnlineResults), so the screen asks for that search at once and again
     * for each query, and its bar does not switch to the suggestions on focus. Without a scope from
     * the host the map is not bound (as for the point-result scope), so a chosen hit is handed back
     * to the host as the search's result. [viewModel] is the screen's view model when the caller
     * has one (the compiled caller passes null): without it the screen makes its own for the
     * session [key].
     */
    @Composable
    fun content(
        key: String,
        params: SearchParams,
        onBack: () -> Unit,
        onQuery: (String) -> Unit,
        onItemClick: (SearchItem) -> Unit,
        viewModel: SearchViewModel?,
    ) {
        val model = viewModel ?: run {
            val activity = findActivity(LocalContext.current, false)
            val factory = EntryPoints.get(activity, SearchEntryPoint::class.java).searchViewModelFactory()
            viewModel<SearchViewModel>(
                key = key,
                factory = ImageTint(factory, params, SearchScope.POINT_RESULT, onQuery, null),
            )
        }
        val state = model.state.collectAsState()
        // back leaves the search without a choice (there are no suggestions to return to)
        BackHandler { onItemClick(null) }
        ListScaffold(
            header = { SearchTopBar(model, params, onQuery, onBack, onItemClick, online = true) },
            divider = { SearchBarDivider() },
            listState = rememberLazyListState(),
            modifier = Modifier.fillMaxSize(),
            content = { SearchContent(model, params, onItemClick, state) },
        )
        CollectEvents(model) { item -> onItemClick(item) }
        // the full (online) search of the query, from the start and for every new query
        LaunchedEffect(model) { model.focusRequests.tryEmit(false) }
        LaunchedEffect(params) { model.setParams(params) }
    }
}
