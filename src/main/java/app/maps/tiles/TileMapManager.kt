package app.maps.tiles

/**
 * The WFS map manager under the name the web-service detail screen uses for it (the manager of
 * [com.dradenia.locus.maps.services.Type.WFS] services).
 */
typealias TileMapManager = app.maps.wfs.WfsProviderManager
