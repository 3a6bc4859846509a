package geotag.db

import androidx.room.RoomDatabase

/**
 * The geotagged-media Room database as its DAO code sees it: [db] is the database that the
 * queries of GeotaggedMediaThumbnailLoader run on (androidx.room.util.performSuspending).
 */
class GeotagDatabase(val db: RoomDatabase)
