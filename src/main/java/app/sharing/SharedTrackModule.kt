package app.sharing

import app.ads.executeEx
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.sync.client.SharingSyncApiFactory
import app.values.Pair2
import archive.CompressionType
import archive.Compressor
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import dbsync.SyncMode
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Track

/**
 * Tracks that other users shared by a link (see app.share.TrackShareViewModel, which puts the
 * sharer's user ID and the track's ID into the link).
 */
object SharedTrackModule {

    /** Loads a shared track from the sharing server. */
    @JvmStatic
    val loader: SharedTrackLoader = SharedTrackLoader()
}

/**
 * Loads a track that another user shared from the sharing server
 * ([app.sync.api.SharingSyncApi.getSharedTrackGzipped], open to everyone).
 */
class SharedTrackLoader {

    /**
     * Loads the track that [params] names: the sharer's user ID first, the track's ID second
     * (app.location.link.LocationUrls.decodeToken). The result holds the [Track] on success, or
     * the error the server answered with.
     */
    suspend fun loadTrack(params: Pair2<UUID, UUID>): BackupResult = withContext(Dispatchers.IO) {
        val api = SharingSyncApiFactory.create(SyncMode.FULL)
        val result = executeEx(api.getSharedTrackGzipped(params.first, params.second))
        val body = result.entity
        if (!result.response.isOk || body == null) {
            BackupError(0, result.response)
        } else {
            // the server sends the track in its binary form, gzipped; it is read as a sync
            // transfer of a track is (app.events.ValueConverter)
            val data = body.use { Compressor.decompress(it.bytes(), CompressionType.GZIP) }
            val track = Track()
            track.read(data)
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.buildTag(category, null),
                    "loadTrack($params), loaded '${track.name}', points: ${track.points.size}",
                    null
                )
            }
            BackupSuccess(track)
        }
    }
}
