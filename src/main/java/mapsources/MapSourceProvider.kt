package mapsources

/** The map manager of one kind of web map service (WMS, WMTS, WFS). */
typealias MapSourceProvider = app.provider.MapProviderManager
