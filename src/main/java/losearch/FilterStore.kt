package losearch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.map.action.MapContent
import app.search5.SearchViewModel
import app.source.SearchSource
import app.search5.AboveMapSearchRequest
import search3.PlaceSearchRepository

/**
 * Builds the SearchViewModel of LoSearchAboveMapView for one search request (the view's
 * factory in place of Hilt's assisted one). The model is kept in [owner]'s view-model store
 * under a key of its own request, so each request gets its own model and the store clears it
 * (SearchViewModel.onCleared) with the owner. The map is read from [mapView] when the model is
 * made; the text and nearby sources and the repository are handed in.
 */
class FilterStore(
    private val owner: ViewModelStoreOwner,
    private val mapView: () -> MapContent,
    private val searchSource: SearchSource,
    private val nearbySource: SearchSource,
    private val repository: PlaceSearchRepository,
) {

    fun create(args: AboveMapSearchRequest): SearchViewModel {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SearchViewModel(args, mapView(), searchSource, nearbySource, repository) as T
        }
        val key = SearchViewModel::class.java.name + ":" + System.identityHashCode(args)
        return ViewModelProvider(owner, factory)[key, SearchViewModel::class.java]
    }
}
