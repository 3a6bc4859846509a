package app.guide

import app.dialog.BaseDrawerActivity
import app.locus.util2.LocusUtils
import app.popup.PopupMenuHelper
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * The entries of a track's popup menu that act on its running guidance (the map's track button,
 * TrackMenuHandler, and the left panel's current-guide button, ActionClickListener 12).
 */
object GuideMenu {

    /**
     * Adds "Guide off" while [track] is the track being guided: it stops the track guidance, as
     * the point menu's guide-off entry stops the guidance to its point (item id 1304 there too).
     */
    @JvmStatic
    fun addGuideItems(track: Track, activity: BaseDrawerActivity, menu: PopupMenuHelper) {
        val navigator = LocusUtils.getCache().getCurrentNavigation()
        if (navigator == null || !navigator.hasTrackId(track.a)) return
        menu.addItem(1304L, R.string.guide_off, R.drawable.ic_guide_off) { _: Any? ->
            // Stopped only if this track is still the one guided when the entry is tapped.
            if (LocusUtils.getCache().getCurrentNavigation()?.hasTrackId(track.a) == true) {
                LocusUtils.getCache().stopBasicGuidance()
            }
            Unit
        }
    }
}
