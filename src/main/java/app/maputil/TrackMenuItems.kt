package app.maputil

import app.dialog.BaseDrawerActivity
import app.geo2.TrackActionHandler
import app.popup.PopupMenuHelper
import app.context.ResourceUtils
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Adds the entry that starts navigation or guidance along [track] (the map's track menu offers
 * the same "Navigation / Guidance" entry, item 1302, for a track that is not guided).
 */
fun MapUtils.addTrackMenuItems(track: Track, activity: BaseDrawerActivity, menu: PopupMenuHelper) {
    menu.addItem(
        1302L,
        ResourceUtils.getStringRes(R.string.navigation) + " / " + ResourceUtils.getStringRes(R.string.guidance),
        R.drawable.ic_directions,
        TrackActionHandler(activity, track)
    )
}
