package app.tracks

import app.db2.DbTracksProvider
import locus.api.objects.geoData.Track

/** The app's tracks database (the provider's instance, opened on first use). */
fun DbTracksProvider.Companion.getTracksDatabase(): DbTracksProvider = DbTracksProvider.getInstance()

/**
 * The track [itemId] without its points, or null when the database has no such track: the
 * provider's [DbTracksProvider.getItemMeta2] in the form that imports of app.tracks reach.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun DbTracksProvider.getItemMeta2(itemId: Long): Track? = getItemMeta2(itemId, false)
