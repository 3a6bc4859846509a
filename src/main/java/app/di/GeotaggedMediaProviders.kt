package app.di

import androidx.room.Room
import androidx.room.RoomDatabase.JournalMode
import app.context.AppContextHolder
import app.coroutines6.GeotaggedMediaThumbnailLoader
import app.presets.Presets
import com.dradenia.android.library.geotaggedMedia.data.local.GeotaggedMediaDatabase
import javax.inject.Provider

/**
 * The geotagged-media database of the process, built on first use like the component's other
 * databases: "geotagged_media.sqlite" in TRUNCATE journal mode, queries allowed on the main
 * thread, with all five media migrations (versions 1 to 6) registered together.
 */
private val geotaggedMediaDatabase: GeotaggedMediaDatabase by lazy {
    Room.databaseBuilder(AppContextHolder.app, GeotaggedMediaDatabase::class.java, "geotagged_media.sqlite")
        .setJournalMode(JournalMode.TRUNCATE)
        .allowMainThreadQueries()
        .addMigrations(Presets.MIGRATION_1, Presets.MIGRATION_2, Presets.MIGRATION_3,
            Presets.MIGRATION_4, Presets.MIGRATION_5)
        .build()
}

/** The one geotagged-media repository of the process, on the database's DAO. */
private val geotaggedMediaRepository: GeotaggedMediaThumbnailLoader by lazy {
    GeotaggedMediaThumbnailLoader(geotaggedMediaDatabase.geotaggedMediaDao())
}

/**
 * Provider of the geotagged-media repository that the geotagged-media service's use cases are
 * built on; every call of get() gives the same repository.
 */
val AppComponentImpl.mediaRepositoryProvider: Provider<GeotaggedMediaThumbnailLoader>
    get() = Provider { geotaggedMediaRepository }
