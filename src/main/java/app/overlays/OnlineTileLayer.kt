package app.overlays

/** The map layer that draws an online map's tiles, under the name the map overlay uses. */
typealias OnlineTileLayer = app.map3.OnlineMapLayer
