package com.dradenia.android.library.dbData.sync.stats

import dbopen.OpenDelegate
import roomdb.TableTracker
import app.stats.SyncRepository
import statsdao.SyncRepository_Impl
import statsdb.StatsOpenDelegate
import kotlin.reflect.KClass

class StatsDatabase_Impl : StatsDatabase() {

    @JvmField
    val daoLazy = lazy { SyncRepository_Impl(this) }

    override fun createOpenDelegate(): OpenDelegate = StatsOpenDelegate(this)

    /**
     * Only the sync_tasks table is tracked for invalidation; both maps start empty.
     */
    override fun createInvalidationTracker(): TableTracker = TableTracker(this, mutableMapOf(), mutableMapOf(), "sync_tasks")

    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        // SyncRepository is registered with no type converters.
        _typeConvertersMap.put(SyncRepository::class, emptyList())
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<*>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<*>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    override fun createAutoMigrations(autoMigrationSpecs: LinkedHashMap<KClass<*>, Any>):
            List<Any> {
                val _autoMigrations: MutableList<Any> = mutableListOf()
                return _autoMigrations
            }

    override fun statsDao(): SyncRepository = daoLazy.value
}
