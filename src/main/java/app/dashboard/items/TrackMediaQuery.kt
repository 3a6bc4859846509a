@file:Suppress("RestrictedApi")

package app.dashboard.items

import androidx.room.coroutines.createFlow
import app.geotagged2.ServiceHolder
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaMetaEntity
import com.dradenia.android.library.geotaggedMedia.data.local.model.TypeEntity
import com.dradenia.android.library.geotaggedMedia.data.local.model.toDomain
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaByCreatedRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import locus.api.objects.geoData.Track

/**
 * The track screen's query for geotagged media: the media taken while a track was recorded, read
 * from the geotagged-media database of the view model's media source.
 */
internal object TrackMediaQuery {

    private const val SQL = "SELECT id, volume, relative_path, name, type, created, modified," +
        " latitude, longitude, altitude, azimuth FROM geotagged_media" +
        " WHERE created >= ? AND created <= ? ORDER BY created"

    /**
     * The request for [track]: from the time of its first timed point to that of its last one,
     * in list order. Null when the track has no point with a time.
     */
    fun requestOf(track: Track): GeotaggedMediaByCreatedRequest? {
        val from = track.G0.firstOrNull { it.Y > 0L }?.Y ?: return null
        val to = track.G0.last { it.Y > 0L }.Y
        return GeotaggedMediaByCreatedRequest(from, to)
    }

    /**
     * Media of [track], renewed whenever the geotagged_media table changes. No track, or a track
     * without timed points, gives one empty list.
     */
    fun mediaOfTrack(source: ServiceHolder, track: Track?): Flow<List<GeotaggedMedia>> {
        val request = track?.let { requestOf(it) } ?: return flowOf(emptyList())
        val from = request.createdFrom ?: 0L
        val to = request.createdTo ?: Long.MAX_VALUE
        return createFlow(source.service.dao.db, false, arrayOf("geotagged_media")) { connection ->
            val statement = connection.prepare(SQL)
            try {
                statement.bindLong(1, from)
                statement.bindLong(2, to)
                val result = ArrayList<GeotaggedMedia>()
                while (statement.step()) {
                    val entity = GeotaggedMediaMetaEntity(
                        id = statement.getLong(0),
                        volume = if (statement.isNull(1)) null else statement.getText(1),
                        relativePath = if (statement.isNull(2)) null else statement.getText(2),
                        name = if (statement.isNull(3)) null else statement.getText(3),
                        type = TypeEntity.valueOf(statement.getText(4)),
                        created = if (statement.isNull(5)) null else statement.getLong(5),
                        modified = if (statement.isNull(6)) null else statement.getLong(6),
                        latitude = if (statement.isNull(7)) null else statement.getDouble(7),
                        longitude = if (statement.isNull(8)) null else statement.getDouble(8),
                        altitude = if (statement.isNull(9)) null else statement.getDouble(9),
                        azimuth = if (statement.isNull(10)) null else statement.getDouble(10),
                    )
                    result.add(entity.toDomain())
                }
                result
            } finally {
                statement.close()
            }
        }
    }
}
