package com.dradenia.android.library.geotaggedMedia.data.local

import geotag.ActionItem
import geotag.ActionItem_Impl

import kotlin.reflect.KClass

import location.AddMapsBackAction

import app.util13.g_2

@Suppress("ClassName", "RedundantSuppression", "SpellCheckingInspection")
internal class GeotaggedMediaDatabase_Impl : GeotaggedMediaDatabase() {
  /**
   * Created on first access and then reused, so every geotaggedMediaDao() call returns one
   * instance.
   */
  private val daoHolder: Lazy<ActionItem> = lazy {
    ActionItem_Impl(this)
  }

  public override fun g(): b8.g_2 {
    return AddMapsBackAction(this)
  }

  public override fun f(): g_2 {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // No shadow or view tables; "geotagged_media" is the only table listed.
    return g_2(this, _shadowTablesMap, _viewTables, "geotagged_media")
  }

  public override fun k(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
    // ActionItem is registered with an empty converter list.
    _typeConvertersMap.put(ActionItem::class, emptyList())
    return _typeConvertersMap
  }

  public override fun j(): Set<KClass<*>> {
    // Empty: no auto-migration specs are declared.
    val _autoMigrationSpecsSet: MutableSet<KClass<*>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun e(autoMigrationSpecs: LinkedHashMap<KClass<*>, Any>): List<Any> {
    // Empty: no auto-migrations are declared, whatever specs are passed in.
    val _autoMigrations: MutableList<Any> = mutableListOf()
    return _autoMigrations
  }

  public override fun geotaggedMediaDao(): ActionItem = this.daoHolder.value
}
