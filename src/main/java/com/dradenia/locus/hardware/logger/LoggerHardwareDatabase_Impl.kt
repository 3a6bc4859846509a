/*
 * Implements the concrete database on top of the abstract LoggerHardwareDatabase. It wires the
 * invalidation tracker and the open delegate to a single "location" table, and declares no
 * auto-migrations or required migration specs. getDao hands out one StoreHolder, built from this
 * database when first requested, and clearAllTables empties only "location".
 */
package com.dradenia.locus.hardware.logger

import androidx.room.RoomOpenDelegateMarker
import app.location.log.SpanBuilderImpl
import app.location.log.StoreHolder
import androidx.room.InvalidationTracker
import app.values.LazyValue
import kotlin.reflect.KClass
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

class LoggerHardwareDatabase_Impl : LoggerHardwareDatabase() {

    companion object {
        const val VERSION = 0
    }

    val _dao = LazyValue {
        StoreHolder(this)
    }

    /**
     * Both maps are empty, so the tracker follows only the "location" table, with no shadow tables
     * and no views.
     */
    override fun createInvalidationTracker() = InvalidationTracker(
        this,
        LinkedHashMap(),
        LinkedHashMap(),
        "location"
    )

    override fun createOpenDelegate(): RoomOpenDelegateMarker = SpanBuilderImpl(this)

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = ArrayList()

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    /**
     * StoreHolder is registered as a type that requires converters, with an empty list of
     * converter classes.
     */
    override fun getRequiredTypeConverterClasses() = LinkedHashMap<KClass<*>, List<KClass<*>>>().apply {
        put(StoreHolder::class, emptyList())
    }

    override fun getDao() = _dao.value as StoreHolder

    /**
     * No foreign keys; "location" is the only table.
     */
    override fun clearAllTables() {
        super.performClear(false, "location")
    }
}
