package app.geocaching.map

import app.dialog.EventViewModel

/**
 * View model of [GcLiveMapSettingsFragment]; the settings state itself comes from GcLiveMapState.
 */
class GcLiveMapSettingsViewModel : EventViewModel()
