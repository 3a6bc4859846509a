/*
 * Concrete Room database that builds its three DAO implementations lazily, clears and tracks
 * changes on six tables, and hands schema opening to GeoDataOpenDelegate. Room asks it for the
 * open delegate and the invalidation tracker during setup. Each DAO getter returns the same
 * instance on every call, because each holder builds its implementation once, passing this
 * database in.
 */
package com.dradenia.android.library.dbData.data.repository

import app.ads.runBlockingInterruptible
import app.data.FallbackProviderHolder
import app.data.FallbackProviderHolder_Impl
import app.data.ProviderHolder
import app.data.ProviderHolder_Impl
import app.data.StyleReader
import app.data.StyleReader_Impl
import app.map.search.MapTaskCoroutine
import androidx.room.InvalidationTracker
import app.storage.GeoDataOpenDelegate
import androidx.room.RoomOpenDelegate
import kotlin.lazy as LazyValue
import kotlin.reflect.KClass
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

class GeoDataDatabase_Impl : GeoDataDatabase() {

    companion object {
        const val VERSION = 0
    }

    /**
     * Lazy so the DAO is built only after this database object exists, and only when first
     * requested.
     */
    @JvmField
    val folderDaoHolder = LazyValue {
        StyleReader_Impl(this)
    }

    @JvmField
    val dataFilterDaoHolder = LazyValue {
        FallbackProviderHolder_Impl(this)
    }

    @JvmField
    val styleDaoHolder = LazyValue {
        ProviderHolder_Impl(this)
    }

    override fun clearAllTables() {
        // Same six names as the invalidation tracker below; a table added to only one list would
        // be cleared but not tracked, or tracked but not cleared.
        val tableNames = arrayOf(
            "folder",
            "style_icon",
            "style_line",
            "style_label",
            "data_filter",
            "deleted",
        )
        // Clearing blocks, so it must not run on the main thread or inside a suspending
        // transaction; either assert throws in that case.
        assertNotMainThread()
        assertNotSuspendingTransaction()
        runBlockingInterruptible {
            performClear(false, *tableNames)
        }
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        return GeoDataOpenDelegate(this)
    }

    // Called by GeoDataOpenDelegate.onOpen, as RoomDatabase keeps this step protected.
    internal fun initInvalidationTracker(connection: androidx.sqlite.SQLiteConnection) = internalInitInvalidationTracker(connection)

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps stay empty, so the tracker follows no shadow tables or views, only the six
        // tables named after them.
        val _shadowTablesMap = mutableMapOf<String, String>()
        val _viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "folder",
            "style_icon",
            "style_line",
            "style_label",
            "data_filter",
            "deleted"
        )
    }

    /**
     * Each DAO type maps to an empty list, so Room expects no type converter classes for any of
     * them.
     */
    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap[StyleReader::class] = emptyList()
        _typeConvertersMap[FallbackProviderHolder::class] = emptyList()
        _typeConvertersMap[ProviderHolder::class] = emptyList()
        return _typeConvertersMap
    }

    /**
     * The spec map is ignored and the list returned is always empty, so no automatic migrations
     * are run.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    /**
     * Always empty, consistent with the absence of auto migrations above.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * The first call builds ProviderHolder_Impl; later calls return that same object.
     */
    override fun styleDao(): ProviderHolder {
        return styleDaoHolder.value
    }

    override fun dataFilterDao(): FallbackProviderHolder {
        return dataFilterDaoHolder.value
    }

    override fun folderDao(): StyleReader {
        return folderDaoHolder.value
    }
}
