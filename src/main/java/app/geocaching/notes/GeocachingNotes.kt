package app.geocaching.notes

import app.activity2.BaseActivity
import app.compass.calibration.DeviceUtils
import app.dialog.BaseDrawerActivity
import locus.api.objects.geoData.Point

/**
 * Opens the notes dialog of the geocache [point], or a warning toast when [point] is no geocache
 * ([DeviceUtils.showGeocachingNotes]). The app's screens are [BaseActivity]s, which that dialog
 * needs as its host.
 */
fun BaseDrawerActivity.showGeocachingNotes(point: Point) {
    DeviceUtils.showGeocachingNotes(this as BaseActivity, point)
}
