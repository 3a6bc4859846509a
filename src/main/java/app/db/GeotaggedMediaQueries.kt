package app.db

import androidx.room.util.performBlocking
import app.compose.dispatch.ActionDispatcher
import app.context.AppContextHolder
import app.di.AppComponentImpl
import app.di.mediaRepositoryProvider
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaFolderEntity
import component.AppComponent
import dagger.hilt.EntryPoints

/**
 * Queries of the process's geotagged-media database (the one the media service indexes into).
 */
object GeotaggedMediaQueries {

    /**
     * The folders holding located media, each with its counts of images and videos (internal
     * volumes first). Blocks: callers run it off the main thread, as Room's flows run their
     * queries.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun selectAll(): List<GeotaggedMediaFolderEntity> {
        val component = EntryPoints.get(AppContextHolder.app, AppComponent::class.java) as AppComponentImpl
        val db = component.mediaRepositoryProvider.get().dao.db
        // ActionDispatcher 25 is the folder query on an open connection
        return performBlocking(db, true, false) { connection ->
            ActionDispatcher(25).invoke(connection) as List<GeotaggedMediaFolderEntity>
        }
    }
}
