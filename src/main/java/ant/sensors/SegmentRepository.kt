package ant.sensors

import android.view.View
import android.widget.TextView
import altitude.LocationTracker
import app.map.util.GeoHelper
import locus.api.objects.extra.Location
import weltatra.android.locus.R

/**
 * Merged helper class built with a case number. Case 7 (built with a fragment's root view by
 * CompassFragment and SatellitesFragment) is the coordinates view: it writes a location's latitude
 * and longitude, in the coordinate format of the settings, into the layout's two coordinate
 * text views (textViewLatitude/textViewLongitude in the compass layouts,
 * text_view_latitude/text_view_longitude in the satellites layout).
 */
class SegmentRepository(@JvmField val kind: Int, @JvmField val target: Any) {

    private val latitudeView: TextView? =
        if (kind == 7) findText(target as View, R.id.textViewLatitude, R.id.text_view_latitude) else null

    private val longitudeView: TextView? =
        if (kind == 7) findText(target as View, R.id.textViewLongitude, R.id.text_view_longitude) else null

    /** Shows [location]'s coordinates; without a location the texts are cleared. */
    fun setLocation(location: Location?) {
        checkKind("setLocation")
        if (location == null) {
            latitudeView?.text = ""
            longitudeView?.text = ""
            return
        }
        latitudeView?.text = GeoHelper.formatLatitude(location.latitude)
        longitudeView?.text = GeoHelper.formatLongitude(location.longitude)
    }

    /** A new location for the screen (the satellites screen's location update, GetLocationTask kind 14). */
    fun update(location: Location?) {
        setLocation(location)
    }

    /** Called when the screen comes back: shows the last known location. */
    fun onResume() {
        checkKind("onResume")
        setLocation(LocationTracker.getLastLocation(true))
    }

    private fun checkKind(member: String) {
        check(kind == 7) { "SegmentRepository($kind) has no $member" }
    }

    private companion object {
        fun findText(root: View, vararg ids: Int): TextView? {
            for (id in ids) {
                val view = root.findViewById<TextView>(id)
                if (view != null) {
                    return view
                }
            }
            return null
        }
    }
}
