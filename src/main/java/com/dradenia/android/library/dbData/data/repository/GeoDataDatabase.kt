/*
 * Declares the Room database with three DAO accessors, and keeps shared state in its companion:
 * three migration objects, two volatile fields and two lazily built values. Each lazy value is
 * created on first access from a PrefFactory call and cast to its declared type, so a mismatched
 * result throws ClassCastException at that first access.
 */
package com.dradenia.android.library.dbData.data.repository

import app.data.FallbackProviderHolder
import app.data.ProviderHolder
import app.data.StyleReader
import app.db.VersionMigration
import androidx.room.RoomDatabase
import app.values.LazyValue
import app.dispatch3.PrefFactory
import java.io.File

abstract class GeoDataDatabase : RoomDatabase() {

    companion object {

        @JvmField
        val MIGRATION_1_2 = VersionMigration(1, 2, 0)

        @JvmField
        val MIGRATION_2_3 = VersionMigration(2, 3, 1)

        @JvmField
        val MIGRATION_3_4 = VersionMigration(3, 4, 2)

        /**
         * Volatile so a write on one thread is seen by readers on others; readers get 0 until
         * something assigns it.
         */
        @JvmField
        @Volatile
        var cacheTimestamp = 0L

        @JvmField
        @Volatile
        var sourcePath: String? = ""

        /**
         * Built once on the first read of value; lazy's default synchronized mode lets only one
         * thread run the initializer, and later reads reuse the result.
         */
        @JvmField
        val folderDaoProvider: Lazy<File> =
            lazy {
                PrefFactory(index = 5).invoke() as File
            }

        @JvmField
        val dataFilterDaoProvider: Lazy<GeoDataDatabase> =
            lazy {
                PrefFactory(index = 6).invoke() as GeoDataDatabase
            }

    }

    /**
     * DAO layer for managing styles.
     */
    abstract fun styleDao(): ProviderHolder

    /**
     * DAO layer for managing data filters.
     */
    abstract fun dataFilterDao(): FallbackProviderHolder

    /**
     * DAO layer for managing folders.
     */
    abstract fun folderDao(): StyleReader
}
