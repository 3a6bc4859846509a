package app.dashboard.items

// Members of TrackViewModel from another version of the code, moved here with their lines
// unchanged: trackFlow (the formatted description rows, with a refresh action) and elevationFlow
// (the held track's elevation, loaded on IO). Nothing in this program reads either of them, and
// they need names that stand nowhere in it (xn0.p0_2, AppPrefs.showBetaFeatures,
// TrackUtils2.setupTrackDescription, ServiceHolder.loadTrackId and loadElevation). This file stays
// out of the build.

import androidx.lifecycle.viewModelScope
import app.prefs.AppPrefs
import app.resource.ResourceSuccess
import app.track4.TrackUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import xn0.p0_2

@Suppress("unused")
private abstract class TrackViewModelUnresolved(
    private val trackHolder: app.form.UiStateHolder,
    private val dataSource: app.geotagged2.ServiceHolder,
) : androidx.lifecycle.ViewModel() {

    abstract fun getTrack(): locus.api.objects.geoData.Track?

    // public flows with formatted data
    val trackFlow = p0_2.c(
        combine(trackHolder, AppPrefs.showBetaFeatures.flow) { state, showBetaFeatures ->
            TrackUtils2.setupTrackDescription(state, showBetaFeatures)
        }
    ) {
        // Refresh reloads by the id of the held track. When no track is held, this block does
        // nothing.
        getTrack()?.let { dataSource.loadTrackId(it.id, true) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Elevation is loaded on IO. It is null unless the state is success.
     */
    val elevationFlow = trackHolder
        .map { state -> (state as? ResourceSuccess)?.item?.let { dataSource.loadElevation(it) } }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
}
