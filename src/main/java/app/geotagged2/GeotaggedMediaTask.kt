/*
 * Runs one write on the geotagged_media table through the dao of a GeotaggedMediaThumbnailLoader.
 * The operation is fixed by kind at construction. execute casts params to what that kind needs:
 * ids for deletion, or GeotaggedMedia items for insertion, which toData converts before the insert
 * adapter writes them. Both paths run through performSuspending as a non-read-only transaction.
 */
package app.geotagged2

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.coroutines6.GeotaggedMediaThumbnailLoader
import app.usecase.UseCase
import com.dradenia.android.library.geotaggedMedia.data.local.model.toData
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

class GeotaggedMediaTask : UseCase<Any, Unit> {

    // selects the operation: 0 deletes media, 1 inserts media, otherwise the cached index is rebuilt
    val kind: Int
    val target: Any

    constructor(source: GeotaggedMediaThumbnailLoader, kind: Int) : super() {
        this.kind = kind
        target = source
    }

    suspend fun deleteByIds(ids: Iterable<Long>) {
        // ids are deleted in chunks of at most 999
        for (chunk in ids.chunked(999)) {
            val dao = (target as GeotaggedMediaThumbnailLoader).dao
            val builder = StringBuilder("DELETE FROM geotagged_media WHERE id IN (")
            appendPlaceholders(builder, chunk.size)
            val sql = builder.append(")").toString()
            performSuspending(dao.database, false, true) { connection ->
                val statement = connection.prepare(sql)
                try {
                    // SQLite bind indexes start at 1. The finally block closes the statement even
                    // if binding or step throws.
                    var index = 1
                    for (id in chunk) {
                        statement.bindLong(index, id)
                        index++
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun execute(params: Any) {
        // Values other than 0 and 1 match no branch, so execute returns without touching the
        // database.
        when (kind) {
            0 -> deleteByIds(params as Iterable<Long>)
            1 -> {
                val dao = (target as GeotaggedMediaThumbnailLoader).dao
                val entities = (params as List<GeotaggedMedia>).map { it.toData() }
                performSuspending(dao.database, false, true) { connection ->
                    dao.insertAdapter.insert(connection, entities)
                }
            }
        }
    }
}
