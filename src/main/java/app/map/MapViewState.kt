package app.map

/**
 * The view state of one map layer as the label drawing reads it (its scale and zoom level): the
 * layer itself, which BaseMapRenderer keeps as its last drawn state (`lastPoint`).
 */
typealias MapViewState = app.map3.MapLayer
