package app.map.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.search.SearchParams
import app.search.SearchScope
import app.search.model.SearchItem
import app.search.home.SearchHomeEntryPoint
import app.search.home.SearchHomeViewModel
import app.search.home.SearchHomeViewModelFactory
import app.search.model.GenericItem
import app.search.model.PlaceItem
import app.search.model.PoiItem
import app.search.model.WrappedItem
import com.dradenia.android.library.dataCollector.domain.model.DcEvent
import components.AppListItem
import dagger.hilt.EntryPoints
import ui.EmptyState
import design.InfoText
import design.LinearProgress
import app.ui6.AnnotatedText as TextRes
import design.textOf
import format.Formats
import app.lists.AppLazyColumn
import locale.Languages
import location.LocationState
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import modifiers.horizontalPadding
import reorder.rememberReorderState
import sections.HomeSections
import theme.LocalAppColors
import tracking.Tracker
import uiutils.findActivity
import uiutils.observeState
import java.util.Date

/**
 * SearchUi's members written against another version's search screen (its home view model with
 * custom locations and recent items, its GenericItem/PlaceItem/PoiItem/WrappedItem results, its
 * ResultsState/IdleState view-model states and its tracker): nothing in this version calls them
 * (this version's rows are drawn from geo.model hits; see SearchScreenParts). The lines stand here
 * unchanged, out of the build.
 */
internal object SearchUiUnbuiltCases {


    @Composable
    fun SearchHint(
        modifier: Modifier,
    ) {
        InfoText( textOf { builder -> appendSearchHint( builder ) }, modifier )
    }

    @Composable
    fun GenericItemRow(
        viewModel: SearchViewModel,
        item: GenericItem,
    ) {
        AppListItem(
            headlineContent = { ItemTitle( item ) },
            leadingContent = { GenericItemIcon() },
            supportingContent = { ItemDetails( item ) },
            modifier = Modifier.clickable { viewModel.onItemClick( item ) },
        )
    }

    @Composable
    fun WrappedItemRow(
        viewModel: SearchViewModel,
        item: WrappedItem,
    ) {
        val description = item.description
        // Items without a description still get a supporting line, so row height stays consistent.
        val supportingContent: @Composable () -> Unit =
            if ( description == null ) {
                @Composable { DefaultDescription() }
            } else {
                @Composable { ItemDescription( description ) }
            }
        // leading icon follows the type of the wrapped item
        val leadingContent: ( @Composable () -> Unit )? =
            when ( val nested = item.item ) {
                is GenericItem -> @Composable { NestedItemIcon() }
                is PlaceItem -> nested.icon?.let { icon -> @Composable { ItemIcon( icon ) } }
                is PoiItem -> nested.icon?.let { icon -> @Composable { ItemIcon( icon ) } }
                else -> null
            }
        AppListItem(
            headlineContent = { ItemTitle( item ) },
            leadingContent = leadingContent,
            supportingContent = supportingContent,
            trailingContent = { ItemActions( viewModel, item ) },
            leadingSpacing = 4.dp,
            modifier = Modifier.clickable { viewModel.onItemClick( item ) },
        )
    }

    @Composable
    fun PlaceItemRow(
        viewModel: SearchViewModel,
        item: PlaceItem,
    ) {
        val icon = item.icon
        AppListItem(
            headlineContent = { ItemTitle( item ) },
            leadingContent = icon?.let { value -> @Composable { ItemIcon( value ) } },
            supportingContent = { ItemDetails( item ) },
            trailingContent = { ItemActions( item ) },
            modifier = Modifier.clickable { viewModel.onItemClick( item ) },
        )
    }

    @Composable
    fun PoiItemRow(
        viewModel: SearchViewModel,
        item: PoiItem,
    ) {
        val icon = item.icon
        AppListItem(
            headlineContent = { ItemTitle( item ) },
            leadingContent = icon?.let { value -> @Composable { ItemIcon( value ) } },
            supportingContent = { ItemDetails( item ) },
            trailingContent = { ItemActions( item ) },
            modifier = Modifier.clickable { viewModel.onItemClick( item ) },
        )
    }

    @Composable
    fun ResultsList(
        viewModel: SearchViewModel,
        listState: LazyListState,
        contentPadding: PaddingValues,
    ) {
        val isLoading = viewModel.isLoading.collectAsState()
        // Any state other than ResultsState draws nothing here.
        val results = viewModel.state.collectAsState().value as? ResultsState
        if ( results != null ) {
            AppLazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = contentPadding,
            ) {
                resultItems( results, isLoading, viewModel )
            }
            // The empty state is drawn after the list and only once loading has finished, so it
            // never shows mid-search.
            if ( !isLoading.value && results.results.isEmpty() ) {
                EmptyState(
                    painterResource( R.drawable.ill_empty ),
                    TextRes( R.string.no_search_results ),
                )
            }
        }
    }

    @Composable
    fun SearchBar(
        viewModel: SearchViewModel,
        query: TextFieldValue,
        onQueryChange: ( TextFieldValue ) -> Unit,
        onBack: () -> Unit,
        onSearch: ( String ) -> Unit,
    ) {
        // Remembered so the same requester survives recomposition and focus requests keep
        // targeting the field.
        val focusRequester = remember { FocusRequester() }
        val isLoading = viewModel.isLoading.collectAsState()
        val state = observeState( viewModel.state )
        Box(
            modifier = d2.d_2.Q( d2.d_2.Q( Modifier, d2.d_2.j ), d2.d_2.m_2 )
                .background( LocalAppColors.current.background, RectangleShape ),
        ) {
            Row(
                modifier = Modifier.horizontalPadding().padding( 4.dp ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icons and text inside the bar take the app content color instead of the
                // inherited one.
                CompositionLocalProvider( LocalContentColor provides LocalAppColors.current.content ) {
                    SearchBarContent( viewModel, query, state, onSearch, onBack, onQueryChange, focusRequester )
                }
            }
            // A 2dp bar pinned to the bottom edge of the search bar, shown only while loading.
            if ( isLoading.value ) {
                LinearProgress(
                    trackColor = Color.Transparent,
                    variant = 2,
                    modifier = Modifier.fillMaxWidth().height( 2.dp ).align( Alignment.BottomCenter ),
                )
            }
        }
    }

    @Composable
    fun HomeList(
        viewModel: SearchViewModel,
        listState: LazyListState,
        contentPadding: PaddingValues,
        params: SearchParams,
        onItemClick: ( SearchItem ) -> Unit,
    ) {
        val isLoading = viewModel.isLoading.collectAsState()
        val state = viewModel.state.collectAsState()
        val scope = viewModel.scope
        val activity = findActivity( LocalContext.current, false )
        val factory = EntryPoints.get( activity, SearchHomeEntryPoint::class.java ).homeViewModelFactory()
        // No key is given, so one home view model is kept per owner. The factory's params apply
        // only at creation; later changes go through setParams.
        val homeViewModel = viewModel<SearchHomeViewModel>(
            factory = SearchHomeViewModelFactory( factory, params, scope ),
        )
        val customLocations = homeViewModel.customLocations.collectAsState()
        val location = homeViewModel.location.collectAsState()
        val recentItems = homeViewModel.recentItems.collectAsState()
        val showAll = homeViewModel.showAll.collectAsState()
        val reorderState = rememberReorderState( listState ) { from, to -> homeViewModel.move( from, to ) }
        // Re-runs whenever params change, keeping the reused view model in step with the caller.
        LaunchedEffect( params ) { homeViewModel.setParams( params ) }
        // jump back to the top whenever the shown content changes
        LaunchedEffect( customLocations.value, location.value, recentItems.value ) {
            listState.scrollToItem( 0 )
        }
        val sections = HomeSections(
            reorderState = reorderState,
            customLocations = customLocations.value,
            location = location.value,
            recentItems = recentItems.value,
            showAll = showAll.value,
            onDeleteCustomLocation = homeViewModel::deleteCustomLocation,
        )
        // The home list is drawn only in the idle state; any other state leaves this area empty.
        val idle = state.value as? IdleState
        if ( idle != null ) {
            AppLazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = contentPadding,
            ) {
                homeItems( sections, params, onItemClick, idle, viewModel, isLoading )
            }
        }
    }



    @JvmStatic
    fun logSearchFailure(
        viewModel: SearchViewModel,
        query: String,
        state: SearchState,
        reason: String,
    ) {
        val language = Languages.currentCode()
        val map = viewModel.mapActivity
        // center of the visible map, or the last known location without a map
        val location: Location? =
            if ( map != null ) {
                val mapView = map.mapContent.mapView
                val lon1 = mapView.corners()[ 0 ].longitude
                val lat1 = mapView.corners()[ 0 ].latitude
                val lon2 = mapView.corners()[ 1 ].longitude
                val lat2 = mapView.corners()[ 1 ].latitude
                // Midpoint of the first two corners; corners at (50.0, 14.0) and (49.0, 15.0) give
                // a center of (49.5, 14.5).
                Location( ( lat1 + lat2 ) / 2.0, ( lon1 + lon2 ) / 2.0 )
            } else {
                LocationState.lastLocation()
            }
        // Only PoiItem entries count; other item types in the state are ignored.
        val poiCount = state.items().filterIsInstance<PoiItem>().size
        // Time of logging, not the time the search started.
        val date = Date()
        val params = hashMapOf(
            "language" to language,
            "query" to query,
            "lat" to if ( location != null ) Formats.formatDouble( location.latitude, 5 ) else "",
            "lon" to if ( location != null ) Formats.formatDouble( location.longitude, 5 ) else "",
            "numberPoi" to poiCount.toString(),
            "reason" to reason,
            "verbatim" to false.toString(),
        )
        Tracker.track( DcEvent( "LOCUS_SEARCH_FAILED", date, params ) )
    }
}
