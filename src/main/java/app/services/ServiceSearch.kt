package app.services

import androidx.lifecycle.viewModelScope
import app.api.RetrofitFactory
import app.form.UiStateHolder
import app.location.LocationProvider
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.search2.ProviderInfo
import com.dradenia.android.wsLibrary.data.network.model.SearchResponseEntity
import com.dradenia.android.wsLibrary.data.network.model.ServiceEntity
import com.dradenia.android.wsLibrary.data.network.model.ServiceTypeEntity
import com.dradenia.locus.maps.services.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import search.RoutingSyncRepository
import java.util.Locale

/**
 * The web-map-services search of the service search screen (ServiceSearchFragment), run by
 * [TagsViewModel]'s throttle (app.ui.actions.CallbackDispatcher kind 15) after each change of the
 * search text ([TagsViewModel.filter]) or of the selected tag ([TagsViewModel.selection]).
 *
 * A text shorter than [MIN_QUERY_LENGTH] characters (trimmed) with no tag selected is no search:
 * the server's featured services near the user are listed (the screen heads them "recommended");
 * otherwise the server's full-text search runs with the text and the tag. The services found
 * reach [TagsViewModel.providerEvents] as a list of [ProviderInfo], or the request's error.
 */
object ServiceSearch {

    /** The shortest text that the screen counts as a search (ServiceSearchFragment, 3). */
    private const val MIN_QUERY_LENGTH = 3

    /** Services asked for per search: the first page only, as the screen has no paging. */
    private const val PAGE_SIZE = 50

    /**
     * Starts a new search of [vm]'s text and tag: a search still running is cancelled first, so
     * only the latest one reports; the list shows loading until the result comes.
     */
    @JvmStatic
    fun start(vm: TagsViewModel) {
        vm.stateFlow?.cancel(null)
        UiStateHolder.showLoading(vm.providerEvents, 0, null, null, null, 15)
        vm.stateFlow = vm.viewModelScope.launch(Dispatchers.IO) {
            val result = search(vm.filter.trim(), vm.selection.value?.name)
            withContext(Dispatchers.Main) {
                when (result) {
                    is BackupSuccess -> vm.providerEvents.setSuccess(result.value)
                    is BackupError -> UiStateHolder.setError(vm.providerEvents, result.error)
                }
            }
        }
    }

    /**
     * Asks the server; the result is BackupSuccess with the List<[ProviderInfo]>, or the error
     * (a failed request, or the service's own error status).
     */
    private suspend fun search(text: String, tag: String?): BackupResult {
        val api = RoutingSyncRepository().routingApi
        val lang = Locale.getDefault().language
        // every service type the app can add (WMS, WMTS, WFS)
        val types = ServiceTypeEntity.entries.joinToString(",") { it.name }
        val location = LocationProvider.lastLocation()
        return RetrofitFactory.executeSuspend {
            val response: SearchResponseEntity = if (text.length < MIN_QUERY_LENGTH && tag == null) {
                // the featured services need a position: the user's, else 0,0
                api.fetchFeatured(
                    lang, types, location?.longitude ?: 0.0, location?.latitude ?: 0.0, 0, PAGE_SIZE
                )
            } else {
                api.fulltextSearch(
                    text, lang, types, location?.longitude, location?.latitude, tag ?: "", 0, PAGE_SIZE
                )
            }
            RoutingSyncRepository.mapStatus(response.status, response.services.map(::toProviderInfo)) { it }
        }
    }

    /** A found service as the screen lists it; its address is the key it is added under. */
    private fun toProviderInfo(service: ServiceEntity): ProviderInfo = ProviderInfo(
        service.id,
        Type.valueOf(service.type.name),
        service.url,
        service.title,
        service.`abstract`
    )
}
