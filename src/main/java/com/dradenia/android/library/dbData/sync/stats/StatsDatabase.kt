/*
 * Declares the Room database type exposing one SyncRepository; secondaryLazy forces primaryLazy to
 * build the database, then asks it for statsDao.
 */
package com.dradenia.android.library.dbData.sync.stats

import androidx.room.RoomDatabase as DatabaseBase
import app.stats.SyncRepository

abstract class StatsDatabase : DatabaseBase() {

    companion object {
        @JvmField
        val primaryLazy = lazy { StatsDatabase_Impl() }

        @JvmField
        val secondaryLazy = lazy { primaryLazy.value.statsDao() }
    }

    /**
     * Data access
     */
    abstract fun statsDao(): SyncRepository

}
