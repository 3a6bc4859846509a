package offline

/** The name PoiRepository and ProviderSwitch import for the offline POI API holder. */
typealias OfflineApiHolder = app.offline.access.OfflineApiHolder
