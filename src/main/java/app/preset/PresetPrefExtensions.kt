package app.preset

import app.dispatch3.AbstractPreference
import app.settings.ui2.AutoZoomSetter
import com.dradenia.locus.settings.dialogs.PrefOrientationSource
import com.dradenia.locus.settings.values.PrefAutoZoom
import com.dradenia.locus.settings.values.PrefNavigationRecalculate

/*
 * The forms in which the built-in presets (PresetManager) set the auto-zoom, recalculation and
 * orientation preferences.
 */

/**
 * The setter that turns auto zoom on or off ([AutoZoomSetter] mode 1, as the settings switch
 * uses it; mode 0 is the rescale-on-command option).
 */
fun AutoZoomSetter(zoom: PrefAutoZoom, enabled: Boolean): AutoZoomSetter =
    AutoZoomSetter(zoom, enabled, 1)

/** Replaces the speed levels and their map scales (see [PrefAutoZoom.setValues2]). */
fun PrefAutoZoom.setSpeedLevels(speeds: DoubleArray, scales: DoubleArray) = setValues2(speeds, scales)

/** The selected radio button of the recalculation dialog: the automatic recalculation mode. */
var PrefNavigationRecalculate.selectedIndex: Int
    get() = autoMode
    set(value) {
        autoMode = value
    }

/** The selected radio button of the orientation dialog: the orientation source. */
var PrefOrientationSource.selectedIndex: Int
    get() = orientationSource
    set(value) {
        orientationSource = value
    }

/**
 * The order of the presets' lists ([PresetManager.allPrefs] and the presets appended by
 * [PresetManager.loadAllPresets]): preferences by their key, presets by their creation time
 * (timestamp), so that new presets come last. [app.compare.KindComparator] has no kind for these
 * element types.
 */
fun KindComparator(): Comparator<Any?> = Comparator { a, b ->
    when {
        a is AbstractPreference && b is AbstractPreference -> a.key.compareTo(b.key)
        a is Preset && b is Preset -> a.timestamp.compareTo(b.timestamp)
        else -> throw IllegalArgumentException("KindComparator(): no order for $a and $b")
    }
}
