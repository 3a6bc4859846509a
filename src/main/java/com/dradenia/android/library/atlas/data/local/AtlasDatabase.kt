package com.dradenia.android.library.atlas.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.countrydata.CountryDao
import com.dradenia.android.library.atlas.data.local.model.CountryEntity

/**
 * The atlas database ("countries.db", prepopulated from the bundled asset): the countries and
 * their alternative names.
 */
@Database(
    entities = [
        CountryEntity::class
    ],
    version = 1
)
abstract class AtlasDatabase : RoomDatabase() {

    /**
     * Link to the [CountryEntity] DAO.
     */
    abstract fun atlasDao(): CountryDao
}
