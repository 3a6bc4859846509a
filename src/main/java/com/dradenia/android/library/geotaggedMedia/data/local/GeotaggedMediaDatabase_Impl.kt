/*
 * Implements the Room database for its one table, geotagged_media. It supplies the open delegate
 * and an invalidation tracker that watches that table with no shadow tables or views. It reports
 * one type-converter entry and no auto-migration specs or auto-migrations. geotaggedMediaDao
 * returns a GeotagDatabase that takes this database, built on the first call and reused
 * afterwards.
 */
package com.dradenia.android.library.geotaggedMedia.data.local

import geotag.db.GeotagDatabase

import kotlin.reflect.KClass

import androidx.room.migration.AutoMigrationSpec

import androidx.room.InvalidationTracker

@Suppress("ClassName", "RedundantSuppression", "SpellCheckingInspection")
internal class GeotaggedMediaDatabase_Impl : GeotaggedMediaDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls still create only one
   * GeotagDatabase.
   */
  private val daoHolder: Lazy<GeotagDatabase> = lazy {
    GeotagDatabase(this)
  }

  public override fun createOpenDelegate(): androidx.room.RoomOpenDelegateMarker {
    return GeotaggedMediaOpenDelegate(this)
  }

  // Empties geotagged_media, the only table.
  public override fun clearAllTables() = performClear(false, "geotagged_media")

  // Called by GeotaggedMediaOpenDelegate.onOpen, as RoomDatabase keeps this step protected.
  internal fun initInvalidationTracker(connection: androidx.sqlite.SQLiteConnection) = internalInitInvalidationTracker(connection)

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Only tables named here are tracked, so a new table needs listing here as well as in
    // clearAllTables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "geotagged_media")
  }

  public override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
    // GeotagDatabase is registered with an empty converter list.
    _typeConvertersMap.put(GeotagDatabase::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<androidx.room.migration.Migration> {
    val _autoMigrations: MutableList<androidx.room.migration.Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun geotaggedMediaDao(): GeotagDatabase = this.daoHolder.value
}
