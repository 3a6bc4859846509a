package app.ui2

import androidx.room.RoomDatabase
import app.coroutines6.GeotaggedMediaThumbnailLoader
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaFolderEntity
import com.dradenia.android.library.geotaggedMedia.data.local.model.toDomain
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder
import geotag.db.GeotagDatabase

/** The media store of the geotagged-media repository: its DAO on the media database. */
internal val GeotaggedMediaThumbnailLoader.storage: GeotagDatabase
    get() = dao

/** The Room database that this DAO queries (the one Room's flows observe). */
internal val GeotagDatabase.database: RoomDatabase
    get() = db

/** The folder row as the domain's folder (volume, path, counts of images and videos). */
internal fun GeotaggedMediaFolderEntity.toFolder(): GeotaggedMediaFolder = toDomain()
