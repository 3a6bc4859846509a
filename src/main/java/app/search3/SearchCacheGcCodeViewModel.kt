package app.search3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel
import app.error.ErrorInfo
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetGeocaches
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import com.dradenia.android.library.geocaching.domain.model.GeocachesRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * State of [SearchCacheGcCodeFragment]: the typed GC code ([gcCode], filled from the "gcCode"
 * argument that the fragment's openers hand in) and the state of its search ([searchState]:
 * idle, loading, the found geocache, or the error). [search] asks the geocaching service for the
 * geocache of the code, as [GetGeocaches] does for the update of stored caches.
 */
class SearchCacheGcCodeViewModel(savedStateHandle: SavedStateHandle) : EventViewModel() {

    /** The code typed in the field. */
    val gcCode: MutableState<String> = mutableStateOf(savedStateHandle.get<String>("gcCode").orEmpty())

    private val state = MutableStateFlow<FileItem>(IdleState())

    /** Idle until [search] runs, then loading, and the found point ([ResourceSuccess]) or the error. */
    val searchState: StateFlow<FileItem> = state

    private var searchJob: Job? = null

    /**
     * Searches the geocache of the typed code. A blank code does nothing; the code is sent
     * trimmed and in upper case, the form of the service's reference codes.
     */
    fun search() {
        val code = gcCode.value.trim().uppercase()
        if (code.isEmpty() || state.value is ResourceLoading) {
            return
        }
        val loading = ResourceLoading()
        state.value = loading
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            val handler = GeocacheFailureHandler()
            val result = try {
                @Suppress("UNCHECKED_CAST")
                val points = GetGeocaches(handler, GeocachesRequest(listOf(code))).invoke().value as List<Point>
                val point = points.firstOrNull()
                if (point != null) {
                    ResourceSuccess(null, point)
                } else {
                    ResourceError(ErrorInfo().also {
                        it.message = scope.getString(R.string.no_items)
                    })
                }
            } catch (e: Exception) {
                ResourceError(GeocacheFailureHandler.createFailedResult(handler, e)
                    ?: ErrorInfo().also { it.exception = e })
            }
            state.compareAndSet(loading, result)
        }
    }

    /** Stops a running search and returns to the idle state, so a new code can be searched. */
    fun reset() {
        searchJob?.cancel()
        searchJob = null
        state.value = IdleState()
    }
}
