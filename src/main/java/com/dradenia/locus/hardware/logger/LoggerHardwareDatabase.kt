package com.dradenia.locus.hardware.logger

import app.location.log.StoreHolder
import androidx.room.RoomDatabase as BaseDatabase
import app.values.LazyValue
import androidx.sqlite.SQLiteConnection

/**
 * Concrete store access comes from LoggerHardwareDatabase_Impl, which builds its DAO lazily.
 */
abstract class LoggerHardwareDatabase : BaseDatabase() {

    /**
     * Access to the store.
     */
    abstract fun getDao(): StoreHolder

    /**
     * Starts the invalidation tracker on an opened connection (called by the open delegate).
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    companion object {

        /**
         * Lazily initialized instance.
         */
        @JvmField
        val instance = LazyValue {
            createDatabase()
        }
    }
}
