package app.overlay

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.locus.settings.PrefMapItemsIconsScale
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.settings.values.PrefMapPointPopup

/**
 * Reserves room for [capacity] entries in the layer's lists of overlay (child) points and of
 * highlighted point ids, which grow as points are added.
 */
fun PointLayer.initCapacity(capacity: Int) {
    overlayPoints.ensureCapacity(capacity)
    highlightedIds.ensureCapacity(capacity)
}

/** The expert settings, as the point layers reach them (`PrefsExpert.get()`). */
fun PrefsExpert.get(): PrefsExpert = this

/**
 * Whether lines join geocache waypoints (child points) to their cache on the map
 * ("KEY_B_GEOCACHING_MAP_WAYPOINTS_DRAW_LINES", [PrefsExpert.generalPref23]).
 */
val PrefsExpert.showLinks: Lazy<PrefBoolean>
    get() = lazyOf(generalPref23.value as PrefBoolean)

/**
 * Zoom level up to which geocache waypoints (child points) stay hidden
 * ("KEY_I_GEOCACHING_MAP_WAYPOINTS_HIDE_TILL_ZOOM", [PrefsExpert.generalPref24]).
 */
val PrefsExpert.childPointsZoom: Lazy<PrefString>
    get() = lazyOf(generalPref24.value as PrefString)

/**
 * Base width, in dp, of the lines between geocache waypoints and their cache
 * ("KEY_F_GEOCACHING_MAP_WAYPOINTS_LINES_BASE_WIDTH", [PrefsExpert.generalPref26]).
 */
val PrefsExpert.linkWidth: Lazy<PrefString>
    get() = lazyOf(generalPref26.value as PrefString)

/** The points' label mode: 0 never, 1 on hover, 2 always (R.integer.VALUE_LABEL_SHOW_*). */
val PrefMapPointPopup.mode: Int
    get() = labelsMode

/** Whether a point's label shows the altitude too (for the GPS point). */
val PrefMapPointPopup.extended: Boolean
    get() = showAltitude

/** The icon scale as a factor: 150 % gives 1.5. */
fun PrefMapItemsIconsScale.getScale(): Float = get() / 100f
