/*
 * Holds the state behind the folder picker: a live folder list read from the database, the current
 * path filter, and the list of folders enabled for the overlay. The filter is loaded from a saved
 * preference when the model starts and written back when the model is cleared.
 */
package app.ui2

import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import app.db.GeotaggedMediaQueries
import app.geotagged2.ServiceHolder
import app.settings.setValueImmediatelyWithDefaults
import app.dialog.EventViewModel
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.dispatch3.AbstractPreference
import media.selection.SelectedMediaFolder

class GeotaggedMediaOverlayViewModel(
    serviceHolder: ServiceHolder
) : EventViewModel() {
    /**
     * Re-runs selectAll whenever the geotagged_media table changes and maps the rows to folders.
     * It keeps the latest list only while the screen collects it, starting from an empty list.
     */
    val folders: StateFlow<List<GeotaggedMediaFolder>> = CoroutinesRoom.createFlow(
        serviceHolder.service.storage.database,
        false,
        arrayOf("geotagged_media"),
        Callable { GeotaggedMediaQueries.selectAll() }
    ).map { rows ->
        rows.map { it.toFolder() }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    val filter = MutableStateFlow("")
    val overlayEnabled = GeotaggedSettingsPrefs.observeListSettings(viewModelScope) as StateFlow<List<SelectedMediaFolder>>

    init {
        viewModelScope.launch {
            // This runs in a coroutine, so the filter stays empty until the assignment happens.
            filter.value = (GeotaggedSettingsPrefs.jsonPref.value as AbstractPreference).currentValue as String
        }
    }

    override fun onCleared() {
        setValueImmediatelyWithDefaults(GeotaggedSettingsPrefs.jsonPref, filter.value)
        super.onCleared()
    }
}
