package com.dradenia.locus.hardware.logger

import app.location.log.StoreHolder
import androidx.room.RoomDatabase as BaseDatabase
import app.values.LazyValue

/**
 * Concrete store access comes from LoggerHardwareDatabase_Impl, which builds its DAO lazily.
 */
abstract class LoggerHardwareDatabase : BaseDatabase() {

    /**
     * Access to the store.
     */
    abstract fun getDao(): StoreHolder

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
