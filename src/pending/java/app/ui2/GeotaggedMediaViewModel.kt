/*
 * Exposes geotagged-media settings and the stored media list to the UI as flows bound to
 * viewModelScope, ending when the ViewModel is cleared.
 */
package app.ui2

import androidx.room.coroutines.createFlow

import androidx.lifecycle.viewModelScope

import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs

import app.geotagged2.GeotaggedMediaTask
import app.geotagged2.ServiceCallFunction
import app.geotagged2.ServiceHolder
import database.RowMapper
import app.dialog.EventViewModel
import flows.MappedFlow
import app.dispatch3.AbstractPreference

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/**
 * serviceHolder is read only during construction, to build the query below.
 */
class GeotaggedMediaViewModel(
    serviceHolder: ServiceHolder,
    val preferences: ServiceCallFunction,
    val storage: GeotaggedMediaTask
) : EventViewModel() {

    val gridColumns = AbstractPreference.observeChanges(GeotaggedSettingsPrefs.autoStartPref, viewModelScope)

    val sortMode = GeotaggedSettingsPrefs.observeSettings(viewModelScope)

    val showTimestamps = AbstractPreference.observeChanges(GeotaggedSettingsPrefs.mapOverlayHintPref, viewModelScope)

    val sortDirection = GeotaggedSettingsPrefs.observeListSettings(viewModelScope)

    // watch content changes
    val mediaItems = run {
        // Observes the geotagged_media table and re-emits rows mapped through RowMapper after it
        // changes.
        val query = createFlow(
            serviceHolder.service.context.uri,
            false,
            arrayOf("geotagged_media"),
            RowMapper(25)
        )
        // WhileSubscribed(0) stops the upstream once the last collector leaves, and Long.MAX_VALUE
        // keeps the last list cached. emptyList() is the value before the first result arrives.
        MappedFlow(query, 10)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), emptyList())
    }
}
