package app.offline.access

import app.drarino.presets.PresetsStore

/**
 * The offline POI API holder under the name that PoiRepository's field type, RequiredIconsProvider
 * and the component (ProviderSwitch entry 5, no arguments) use; all of it is [PresetsStore], the
 * type CatalogRequestHandler reads the same field as.
 */
class OfflineApiHolder : PresetsStore()
