package cp0

/*
 * The line and icon style value types under the names that callers of this package use
 * (cp0.d_2.DOTTED, cp0.c_2.BY_SPEED, ...): the project's own types in app.hotspot and app.options.
 */

/** Unit of a hot spot coordinate of an icon. */
typealias a_2 = app.hotspot.HotSpotUnit

/** Hot spot (anchor) of an icon. */
typealias b_2 = app.hotspot.HotSpot

/** Coloring of a line. */
typealias c_2 = app.hotspot.TrackColorMode

/** Symbols drawn along a line. */
typealias d_2 = app.hotspot.LinePattern

/** Unit of a line width. */
typealias e_2 = app.options.DistanceUnit
