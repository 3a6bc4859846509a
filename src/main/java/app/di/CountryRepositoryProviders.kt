package app.di

import androidx.room.Room
import app.context.AppContextHolder
import app.countries.CountryRepository
import com.dradenia.android.library.atlas.data.local.AtlasDatabase
import javax.inject.Provider

/**
 * The atlas database of the process, built on first use like the component's other databases:
 * "countries.db" (no atlas data is bundled with the app here, so it starts empty and country names
 * fall back to their codes); a downgrade may drop and recreate it, no migration is required.
 */
private val atlasDatabase: AtlasDatabase by lazy {
    Room.databaseBuilder(AppContextHolder.app, AtlasDatabase::class.java, "countries.db")
        .fallbackToDestructiveMigration(false)
        .build()
}

/** The one country repository of the process, on the atlas database's country DAO. */
private val countryRepository: CountryRepository by lazy {
    CountryRepository(atlasDatabase.atlasDao())
}

/**
 * Provider of the country repository that the country helpers (CountryFlags) read from the
 * singleton component; every call of get() gives the same repository.
 */
val AppComponentImpl.countryRepositoryProvider: Provider<CountryRepository>
    get() = Provider { countryRepository }
