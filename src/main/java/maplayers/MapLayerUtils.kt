package maplayers

/** The online-map helpers (enable a map layer, explain a refused one) under the name map screens import. */
typealias MapLayerUtils = app.dispatch2.MapUtils
