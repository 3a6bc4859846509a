@file:JvmName("StoreSearchCalls")

package app.store.ui2

import app.auth3.ProductsRequest
import app.auth3.StoreServerUtils
import app.error.ErrorInfo
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listing.onItemClick
import app.store.ui.StoreDetailState
import app.store.ui.StoreScreenType
import com.dradenia.locus.api.v2.server.data.AStoreData
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.api.v2.server.data.StoreDataRegion
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The search screen's (StoreSearchFragment) calls on the store's view model and list builder.
 */

/**
 * Runs the search screen's autocomplete [request] (call it off the main thread). The loaded
 * suggestions become a search screen state with forceNewSearch, so the store's view updater hands
 * them to the search screen that is showing ([StoreSearchFragment.loadContent]); a failed load
 * shows its error like the default suggestions do.
 */
suspend fun StoreViewModel.requestContent(request: ProductsRequest) {
    val outStore = Ref.ObjectRef<StoreDetailState?>()
    val outError = Ref.ObjectRef<ErrorInfo?>()
    StoreServerUtils.sendRequest(request, StoreResultCallback(outStore, outError, 1))
    withContext(Dispatchers.Main) {
        loadJob = null
        contentLoaded = true
        val content = outStore.element
        if (content == null) {
            onSuggestionsFailed(outError.element)
        } else {
            content.screenType = StoreScreenType.SEARCH
            content.detailState = request
            content.searchQuery = request.query
            emitState(ContentState(content, true))
        }
    }
}

/** Searches the store for [query], as the store's refresh runs a set search query. */
fun StoreViewModel.search(query: String) {
    cancelLoad(false)
    searchQuery = query
    refreshState2()
}

/**
 * Opens the suggestion of the search screen's [row]: an item opens its detail, a region its
 * content, a label the items it marks. Rows without such a payload (the subheaders) do nothing.
 */
fun StoreViewModel.onSuggestionSelected(row: ListItemParams) {
    when (val data = row.payload) {
        is StoreDataItem -> loadItemDetail(data)
        is StoreDataRegion -> loadRegion(data, false)
        is StoreDataLabel -> onItemMoreClicked2(arrayListOf<AStoreData>(data))
    }
}

/** Row click of the list, with the clicked row ([onItemClick]). */
var ListBuilder.listItemDispatcher: ((ListItemParams) -> Unit)?
    get() = onItemClick
    set(value) {
        onItemClick = value
    }

/**
 * Whether the rows are separated by full-width horizontal dividers. Like the other divider
 * choices, it affects only lists configured after it is set.
 */
var ListBuilder.horizontalSpacers: Boolean
    get() = divider != null && divider !== ListBuilder.defaultDivider
    set(value) {
        if (value) {
            useFullWidthDivider()
        } else {
            divider = ListBuilder.defaultDivider
        }
    }

/** Id of the store region (the regions of a store state are [StoreDataRegion]s). */
val AStoreData.regionId: Int
    get() = (this as StoreDataRegion).regionId

/** Country code of the store region, for its flag. */
val AStoreData.regionCode: String
    get() = (this as StoreDataRegion).regionCode
