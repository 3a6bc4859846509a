@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.coroutines6

import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaIdThumbnail
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaIdWithModified
import androidx.room.util.performSuspending
import app.locus.util3.AppUtils
import app.compose.dispatch.ActionDispatcher
import geotag.db.GeotagDatabase
import geotag.db.QueryThumbnailIds

class GeotaggedMediaThumbnailLoader(val database: GeotagDatabase) {

    /** The DAO under the name its callers use (service.dao.db, source.dao.insertAdapter). */
    @JvmField
    val dao: GeotagDatabase = database

    /**
     * Returns each row's id paired with its modified value, which may be null.
     */
    suspend fun getIdsWithModified(): List<Pair<Long, Long?>> {
        val items: Iterable<GeotaggedMediaIdWithModified> =
            performSuspending(database.db, true, false, ActionDispatcher(24)) as Iterable<GeotaggedMediaIdWithModified>
        return items.map { it.id to it.modified }
    }

    /** The stored ids with their modified values, under the name ServiceCallFunction (type 1) calls. */
    suspend fun loadThumbnails(): List<Pair<Long, Long?>> = getIdsWithModified()

    /** The thumbnails of the given ids, under the name ServiceCallFunction (other types) calls. */
    suspend fun loadThumbnailsByIds(ids: List<Long>): Map<Long, ByteArray> = loadThumbnails(ids)

    suspend fun loadThumbnails(ids: List<Long>): Map<Long, ByteArray> {
        if (ids.isEmpty()) {
            return emptyMap()
        }

        // ids are queried in batches of 900
        val result = HashMap<Long, ByteArray>(ids.size)
        // Batching bounds the placeholders per statement, so 2,000 ids run as batches of 900, 900
        // and 200.
        for (idsBatch in ids.chunked(900)) {
            val query = buildString {
                append("SELECT id, thumbnail FROM geotagged_media WHERE id IN (")
                AppUtils.appendPlaceholders(idsBatch.size, this)
                append(")")
            }

            val items: List<GeotaggedMediaIdThumbnail> =
                performSuspending(database.db, true, false, QueryThumbnailIds(query, idsBatch, 0)) as List<GeotaggedMediaIdThumbnail>
            items.forEach { item ->
                item.thumbnail?.let {
                    result[item.id] = it
                }
            }
        }
        return result
    }
}
