package zc

import app.db2.DbTracksProvider
import app.trackedit.TrackSessions
import app.track2.ElmeVio
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import config.ConfigFactory
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/*
 * AppHelpers' track edit session members (the first commit's AppHelpers.createTrackSession and
 * deletePoints2), beside the other built helpers so that these stand with the edit session class.
 * Called as AppHelpers.createTrackSession(...) / AppHelpers.deletePoints2(...) by the track edit coroutines.
 */

/**
 * Delete the points [from]..[to] (both inclusive) of the session's track. A track stored in
 * the database loses its locations, the waypoints carried by the range and gets its breaks
 * persisted again, all in one transaction; then the track is saved (statistics and points).
 */
fun AppHelpers.Companion.deletePoints2(trackData: ElmeVio, from: Int, to: Int): Boolean {
    val defaultLogger = LoggerDefault

    // get track information
    val geoData: GeoData = trackData.track
    val trackId = geoData.id
    val isOnlineRoute = !(trackId < 0L || trackId > 1000000000L || trackId == 999899899L)
    val locusDb: DbTracksProvider? = if (isOnlineRoute) DbTracksProvider.getInstance() else null
    // startTransaction(true) is always matched by endTransaction2(true) in the finally block.
    locusDb?.startTransaction(true)
    try {
        // delete points
        val points = trackData.deletePointRange(from, to) ?: return false
        if (isOnlineRoute) {
            val ids = (points.primary as app.track2.ids.IdSet).values()
            if (!locusDb!!.deleteTrackLocations(app.collections.LongList(ids))) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: defaultLogger).error(
                        Logger.buildTag(category, null),
                        "deletePoints($from, $to), problem with delete on database side", null
                    )
                }
                return false
            }
            // Each waypoint carried by the removed range is deleted one by one. The first
            // failure stops the loop and the method returns false.
            @Suppress("UNCHECKED_CAST")
            for (point in points.secondary as ArrayList<Point>) {
                if (!app.db2.BaseItemsDatabase.deleteItemDefault(ConfigFactory.getPointsDatabase(), point.id, false, 4)) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        (Logger.instance ?: defaultLogger).error(
                            Logger.buildTag(category, null),
                            "deletePoints($from, $to), problem with delete of waypoint: " + points.secondary, null
                        )
                    }
                    return false
                }
            }

            // persist track breaks
            if (!locusDb.updateItemBreaks2(trackData.track)) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: defaultLogger).error(
                        Logger.buildTag(category, null),
                        "deletePoints($from, $to), problem persisting breaks", null
                    )
                }
                return false
            }
        }

        // Reached on success for both in-memory and database tracks; the transaction is
        // marked successful only when one was opened.
        app.track4.saveTrack(trackData.track, true, true)
        locusDb?.setTransactionSuccessful()
        return true
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: defaultLogger).error(Logger.buildTag(category, null), "deletePoints($from, $to)", e)
        }
        return false
    } finally {
        locusDb?.endTransaction2(true)
    }
}

/** An edit session over [track] ([TrackSessions.createTrackSession]). */
fun AppHelpers.Companion.createTrackSession(track: Track, listener: kotlin.jvm.functions.Function1<*, *>?): ElmeVio {
    @Suppress("UNCHECKED_CAST")
    return TrackSessions.createTrackSession(track, listener as ((ElmeVio) -> Any?)?)
}
