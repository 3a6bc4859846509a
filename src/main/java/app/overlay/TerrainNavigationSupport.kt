package app.overlay

import bounds.MapBuilder
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.locus.settings.PrefsExpert

/*
 * Members that TerrainNavigationItem reads on the map classes, under the names it uses.
 */

/**
 * A label line with the defaults the guidance line uses (GuidanceManager builds its guide line
 * layer the same way): low detail, no configurator.
 */
fun TrackLabelLayer(): TrackLabelLayer = TrackLabelLayer(DetailLevel.LOW, null)

/**
 * Shape of the guidance arrow (KEY_S_GUIDANCE_PATH_SYMBOL, the PrefGuidancePathSymbol of
 * [PrefsExpert.mapInputPref1]): x|y pairs in dp, "-6|-2|3|0|-6|2" by default.
 */
val PrefsExpert.guideArrowShape: PrefString
    get() = mapInputPref1.value as PrefString

/** Adds a screen point given in floats (the arrow shape's pixels); see [MapBuilder.addPoint]. */
fun MapBuilder.addPoint(x: Float, y: Float, check: Boolean): Boolean =
    addPoint(x.toDouble(), y.toDouble(), check)
