package app.ui.helpers

// Members of the merged AppUtils that can't be built in this version: nothing calls
// getActionBarHeight, getOrDefault, getServiceRegistry or withEndpoints, and they name classes
// that no file declares (ThemeStyleables, datastore.PreferencesKey, ServiceRegistry/AppModules
// .serviceRegistry) or a Segment constructor that this version's Segment doesn't have.
// setupSegmentsUpdateWorker, which InitTask calls, is built in RouterSegmentsUpdates.kt. Lines
// unchanged; this file stays out of the build.

import datastore.PreferencesKey
import modules.AppModules
import segments.Segment
import services.ServiceRegistry
import styles.ThemeStyleables
import android.content.Context
import android.util.TypedValue
import datastore.Preferences
import java.io.Serializable
import shapes.Coord

fun Context.getActionBarHeight(themeId: Int): Int {

    var actionbarHeight = 0
    if (themeId != 0) {
        val ta = this.obtainStyledAttributes(themeId, ThemeStyleables.ACTION_BAR)
        val value = TypedValue()
        // Attribute index 4 is tried before index 2, and the first one with a value wins. The
        // result is 0 when neither is set or themeId is 0.
        if (ta.getValue(4, value)
            || ta.getValue(2, value)
        ) {
            val complex = value.data
            // sp values are multiplied by density alone, so the height ignores the user's font
            // scale.
            actionbarHeight = if (TypedValue.COMPLEX_UNIT_SP == value.complexUnit)
                Math.round(
                    TypedValue.complexToFloat(complex) * this.resources.displayMetrics.density
                )
            else
                TypedValue.complexToDimensionPixelSize(
                    complex,
                    this.resources.displayMetrics
                )
        }
        ta.recycle()
    }

    return actionbarHeight
}

fun <T : Serializable> Preferences.getOrDefault(key: PreferencesKey<T>, default: T): T {
    return get(key) ?: default
}

fun getServiceRegistry(): ServiceRegistry {
    return AppModules.serviceRegistry.value as ServiceRegistry
}

fun withEndpoints(segment: Segment, start: Coord, end: Coord): Segment {
    return Segment(segment.id, 2, segment.layer, 0, segment.type, segment.origin, start, segment.target, end)
}
