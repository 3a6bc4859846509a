/*
 * Supplies the Room database hooks for StatsDatabase. It observes a single table, sync_tasks, and
 * declares no auto-migrations. Opening is handed to StatsOpenDelegate, which receives this
 * instance. statsDao returns one SyncRepository per database instance, created on the first call
 * through daoLazy.
 */
package com.dradenia.android.library.dbData.sync.stats

import androidx.room.RoomOpenDelegateMarker as OpenDelegate
import androidx.room.InvalidationTracker as TableTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.stats.SyncRepository
import statsdb.StatsOpenDelegate
import kotlin.reflect.KClass

class StatsDatabase_Impl : StatsDatabase() {

    /**
     * The repository is built lazily and takes this database, so each statsDao call returns the
     * same object.
     */
    @JvmField
    val daoLazy = lazy { SyncRepository(this) }

    override fun createOpenDelegate(): OpenDelegate = StatsOpenDelegate(this)

    // Called by StatsOpenDelegate.onOpen, as RoomDatabase keeps this step protected.
    internal fun initInvalidationTracker(connection: androidx.sqlite.SQLiteConnection) = internalInitInvalidationTracker(connection)

    /** Deletes every row of the tracked table (sync_tasks). */
    override fun clearAllTables() {
        super.performClear(false, "sync_tasks")
    }

    /**
     * Both maps are passed empty, so there are no shadow tables or view mappings; only sync_tasks
     * is tracked.
     */
    override fun createInvalidationTracker(): TableTracker = TableTracker(this, mutableMapOf(), mutableMapOf(), "sync_tasks")

    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        // SyncRepository is listed with an empty list, meaning it needs no type converters.
        _typeConvertersMap.put(SyncRepository::class, emptyList())
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        // Empty set: no auto-migration specs are required.
        return _autoMigrationSpecsSet
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
                val _autoMigrations: MutableList<Migration> = mutableListOf()
                // No auto-migrations are created, whatever specs are passed in.
                return _autoMigrations
            }

    override fun statsDao(): SyncRepository = daoLazy.value
}
