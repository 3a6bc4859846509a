/*
 * Concrete Room database that wires an open helper, an invalidation tracker for the single
 * spatial_ref_sys table and a lazily built DAO. No type converters, auto-migration specs or
 * auto-migrations are declared, so each of those hooks returns an empty collection.
 */
package com.dradenia.locus.projection.crs

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import crsdao.SpatialRefDao
import crsdao.SpatialRefDao_Impl
import crsschema.CrsOpenHelper
import kotlin.reflect.KClass

@Suppress("CanBeVal", "UNCHECKED_CAST", "RemoveExplicitSuperQualifier")
public class CrsDatabase_Impl : CrsDatabase() {

  /**
   * The DAO is created on the first read of spatialRefDao and the same instance is returned
   * afterwards.
   */
  private val lazyDao: SpatialRefDao by lazy {
    SpatialRefDao_Impl(this)
  }


  protected override fun createOpenDelegate(): RoomOpenDelegate {
    return CrsOpenHelper(this)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val map = LinkedHashMap<String, String>()
    val map2 = LinkedHashMap<String, Set<String>>()
    // Only spatial_ref_sys is tracked, and both extra maps passed here are empty.
    val result = InvalidationTracker(this,map, map2, "spatial_ref_sys")
    return result
  }

  override public fun clearAllTables() {
    // Empties spatial_ref_sys; false is passed to Room's performClear for foreign-key handling.
    super.performClear(false, "spatial_ref_sys")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val result = LinkedHashMap<KClass<*>, List<KClass<*>>>()
    // The DAO is registered with an empty converter list.
    result.put(SpatialRefDao::class, emptyList())
    return result
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val result = LinkedHashSet<KClass<out AutoMigrationSpec>>()
    return result
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val result = ArrayList<Migration>()
    return result
  }

  override val spatialRefDao: SpatialRefDao
    get() = lazyDao
}
