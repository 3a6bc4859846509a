package com.dradenia.android.library.atlas.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.countrydata.CountryDao
import app.countrydata.CountryDao_Impl
import kotlin.reflect.KClass

/**
 * Implementation of [AtlasDatabase].
 */
class AtlasDatabase_Impl : AtlasDatabase() {

    /**
     * Built once on first call; lazy is synchronized, so concurrent callers get the same instance.
     */
    private val countryDao: Lazy<CountryDao> = lazy { CountryDao_Impl(this) }

    override fun atlasDao(): CountryDao = countryDao.value

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val result = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // The DAO declares no type converters.
        result[CountryDao::class] = emptyList()
        return result
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = linkedSetOf()

    override fun clearAllTables() {
        super.performClear(false, AtlasOpenDelegate.TABLE_COUNTRIES, AtlasOpenDelegate.TABLE_ALT_NAMES)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(
            this,
            mutableMapOf(),
            mutableMapOf(),
            AtlasOpenDelegate.TABLE_COUNTRIES,
            AtlasOpenDelegate.TABLE_ALT_NAMES
        )
    }

    override fun createOpenDelegate(): RoomOpenDelegateMarker = AtlasOpenDelegate(this)

    /**
     * Starts the invalidation tracker on a newly opened connection; called by
     * [AtlasOpenDelegate.onOpen] (RoomDatabase keeps this step protected).
     */
    internal fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()
}
