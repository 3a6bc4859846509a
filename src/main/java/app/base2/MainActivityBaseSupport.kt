package app.base2

import android.app.Activity
import app.map.action.MapContent
import app.ui4.ViewUtils
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.maps.MapScreenView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Padding of the map screen that the main screen keeps free for its own bars (MainActivityBase
 * .updateMapPadding: 64 dp at the bottom while the task queue has tasks). The values are the
 * padding of the map view itself, so the views it lays out over the map (scale, attribution,
 * extra bottom row) stay clear of them.
 */
class MapPadding(private val view: MapScreenView) {

    var left: Int
        get() = view.paddingLeft
        set(value) = apply(value, top, right, bottom)

    var top: Int
        get() = view.paddingTop
        set(value) = apply(left, value, right, bottom)

    var right: Int
        get() = view.paddingRight
        set(value) = apply(left, top, value, bottom)

    var bottom: Int
        get() = view.paddingBottom
        set(value) = apply(left, top, right, value)

    private fun apply(left: Int, top: Int, right: Int, bottom: Int) {
        // setPadding requests a new layout only when a value changes.
        view.setPadding(left, top, right, bottom)
    }
}

/** The padding of this map view that the main screen keeps free, see [MapPadding]. */
val MapScreenView.mapPadding: MapPadding
    get() = MapPadding(this)

private val contentActivities = WeakHashMap<MapContent, WeakReference<MainActivityMap>>()

/**
 * The main activity that shows this map content (set by MainActivityBase.onCreate), null when no
 * main activity shows it or that activity is gone. Held weakly: the content outlives activities.
 */
var MapContent.mainActivity: MainActivityMap?
    get() = synchronized(contentActivities) { contentActivities[this]?.get() }
    set(value) {
        synchronized(contentActivities) {
            if (value == null) {
                contentActivities.remove(this)
            } else {
                contentActivities[this] = WeakReference(value)
            }
        }
    }

/**
 * View part of an activity's start: the screen comes (back) to the front, so a soft keyboard left
 * open by the screen that was in front of it is closed.
 */
fun ViewUtils.onStart(activity: Activity) {
    hideKeyboardFromActivity(activity)
}
