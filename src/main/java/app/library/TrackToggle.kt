@file:JvmName("TrackToggle")

package app.library

import app.db2.DbTracksProvider
import app.locus.util2.LocusUtils
import app.track4.getMapItemName2
import app.track4.getMapTrackItem
import app.track4.getTrack
import app.track4.isTrackOnMap
import app.track4.isValidTrackId
import app.track4.stopGuideTrackDefault

/**
 * Shows the stored track [trackId] on the map when it is hidden, hides it when it is shown.
 * From its caller: the track row's visibility tick in My library (ItemClickHandler mode 3, which
 * vibrates a tick first). Showing goes through the same path as every other "show on map"
 * (getMapTrackItem, which also marks the track visible in this database); hiding undoes it the way
 * setVisibility does for a whole folder: guidance on the track stops, its map item is removed and
 * its visibility mark is cleared, then the map repaints.
 */
fun DbTracksProvider.toggleTrack(trackId: Long) {
    if (isTrackOnMap(trackId)) {
        stopGuideTrackDefault(trackId, null, 6)
        if (isValidTrackId(trackId)) {
            LocusUtils.getSettings().removeItem(getMapItemName2(trackId))
        } else {
            LocusUtils.getSettings().removeItem(LocusUtils.getSettings().getTrackItemById(trackId))
        }
        itemsVisibility.setItemVisible(trackId, getItemFolderId(trackId), false)
        LocusUtils.getMapState().refreshMap()
    } else {
        // A track id with no stored track (deleted meanwhile) shows nothing.
        val track = getTrack(trackId) ?: return
        getMapTrackItem(track, false, true, 0)
    }
}
