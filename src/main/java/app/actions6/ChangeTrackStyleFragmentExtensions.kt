package app.actions6

import app.db2.DbTracksProvider
import locus.api.objects.geoData.Track

/**
 * The track stored under [itemId] without its points, or null when the database has none; the
 * name ChangeTrackStyleFragment calls [DbTracksProvider.getItemMeta2] by.
 */
internal fun DbTracksProvider.getItemMeta(itemId: Long): Track? = getItemMeta2(itemId)

/**
 * Writes the changed [track] back into its own folder; the name ChangeTrackStyleFragment calls
 * [DbTracksProvider.updateItemMeta2] by.
 */
internal fun DbTracksProvider.updateItemMeta(track: Track) {
    updateItemMeta2(track)
}
