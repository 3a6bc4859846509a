package app.map.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.di.SensorOwnerHolderF
import app.search.SearchParams
import app.search.model.SearchItem
import app.ui6.AnnotatedText
import components.AppIcon
import components.StyledText
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import geo.model.GeoItem
import kotlinx.coroutines.flow.StateFlow
import ui.EmptyState
import uiutils.findActivity
import weltatra.android.locus.R

/*
 * The pieces of SearchUi.SearchScreen, the places-and-addresses search (SearchScreens.searchScreen,
 * LOSEARCH), on this version's SearchViewModel: its hits (Suggestions while typing, OnlineResults
 * after a full search), its loading flag and its SetResult events.
 */

/**
 * Entry point through which the search screen reaches its activity's component for the holder
 * that the search view model's factory (ImageTint) takes its repositories from, as the track sheet
 * does with TrackViewModelEntryPoint (the activity component, app.di.SensorModule, implements it).
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface SearchEntryPoint {

    /** The holder of the activity component that search view models are built with. */
    fun searchViewModelFactory(): SensorOwnerHolderF
}

/** Whether a search is running (the view model's loading state, true until the first hits come). */
internal val SearchViewModel.isLoading: StateFlow<Boolean>
    get() = loadingState

/**
 * Back on the search screen. From its callers (SearchScreen's BackHandler and the bar's back
 * button): after a full search (OnlineResults) back returns to the suggestions of the same query
 * (a `true` request reloads them, see SearchViewModel's request flow); on the suggestions it leaves
 * the search without a choice, which the host takes as a null result (SearchFragment.setResult(null)
 * is its dismiss). [params] is the query the suggestions are made for.
 */
internal fun SearchViewModel.onBackPressed(
    params: SearchParams,
    onItemClick: (SearchItem) -> Unit,
    state: SearchResults,
) {
    if (state is OnlineResults && params.query.isNotEmpty()) {
        focusRequests.tryEmit(true)
    } else {
        onItemClick(null)
    }
}

/**
 * The search bar: back, the query field and, while a search runs, a thin progress bar under it.
 * Each edit goes to [onQuery], the host's query setter: from its callers, SearchFragment hands in
 * setTextFieldValue, which takes the field's TextFieldValue (the view model's onAction has the same
 * type), so the value is passed whole. The field asks for suggestions when it gets the focus (the
 * view model's focus requests, `true`), and the keyboard's search action runs the full search
 * (`false`, the online hits). With [online] (the online address search, SearchUi.content) the bar
 * stays on the online hits and its back leaves the search without a choice. [onBack] is the host's action that starts a new search session of the
 * selected type; this screen searches in its own view model, so the bar does not need it.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
@Composable
internal fun SearchTopBar(
    viewModel: SearchViewModel,
    params: SearchParams,
    onQuery: (String) -> Unit,
    onBack: () -> Unit,
    onItemClick: (SearchItem) -> Unit,
    online: Boolean = false,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val isLoading = viewModel.isLoading.collectAsState()
    val setQuery = onQuery as (Any?) -> Unit
    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = {
                if (online) onItemClick(null) else viewModel.onBackPressed(params, onItemClick, viewModel.state.value)
            }) {
                Icon(painterResource(R.drawable.ic_arrow_basic_left), stringResource(R.string.back))
            }
            TextField(
                value = params.textFieldValue,
                onValueChange = { value: TextFieldValue -> setQuery(value) },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .onFocusChanged { if (it.isFocused && !online) viewModel.focusRequests.tryEmit(true) },
                placeholder = { Text(stringResource(R.string.search)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    keyboard?.hide()
                    viewModel.focusRequests.tryEmit(false)
                }),
            )
        }
        if (isLoading.value) {
            LinearProgressIndicator(Modifier.fillMaxWidth().height(2.dp))
        }
    }
    // The field takes the focus when the screen opens, so typing can start at once.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}

/** The line between the search bar and the hits. */
@Composable
internal fun SearchBarDivider() {
    HorizontalDivider()
}

/**
 * The hits of the current search, one row each (title, and the subtitle when there is one); a tap
 * hands the hit to the view model, which opens it or sends it back as the search's result (its
 * SetResult events reach [onItemClick] through SearchScreen's CollectEvents). Before them the link
 * rows of the view model's [SearchViewModel.links] (icon and label); a tap runs the item's action
 * with the activity and the params. When a search for a query finished without either, the empty
 * state says so.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun SearchContent(
    viewModel: SearchViewModel,
    params: SearchParams,
    onItemClick: (SearchItem) -> Unit,
    state: State<SearchResults>,
    listState: LazyListState = rememberLazyListState(),
) {
    val isLoading = viewModel.isLoading.collectAsState()
    val hits = state.value.getHits().filterIsInstance<GeoItem>()
    val links = viewModel.links.collectAsState()
    val activity = findActivity(LocalContext.current, false)
    if (hits.isEmpty() && links.value.isEmpty()) {
        if (!isLoading.value && params.query.isNotEmpty()) {
            EmptyState(
                painterResource(R.drawable.ill_empty),
                AnnotatedText(R.string.no_search_results),
                modifier = Modifier.fillMaxSize(),
            )
        }
        return
    }
    LazyColumn(Modifier.fillMaxSize(), state = listState) {
        items(links.value) { (item, label) ->
            ListItem(
                headlineContent = { StyledText(label) },
                leadingContent = { AppIcon(item.image) },
                modifier = Modifier.clickable { item.action.invoke(activity, params) },
            )
        }
        items(hits) { hit ->
            val subtitle = hit.getSubtitle()
            ListItem(
                headlineContent = { Text(hit.getTitle()) },
                supportingContent = if (subtitle.isNullOrEmpty()) null else { { Text(subtitle) } },
                modifier = Modifier.clickable { viewModel.onItemClicked(hit) },
            )
        }
    }
}
