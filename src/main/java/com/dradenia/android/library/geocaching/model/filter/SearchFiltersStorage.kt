/*
 * Keeps search filters in memory, loaded once on first access from a stored list of JSON strings;
 * entries that fail to parse are skipped, and save writes the whole list back.
 */
package com.dradenia.android.library.geocaching.model.filter

import app.locus.background.PaidStorage

object SearchFiltersStorage {

    private const val PREF_KEY = "KEY_S_GC_SEARCH_FILTERS"

    private val filters: MutableList<SearchFilter> = mutableListOf()

    init {
        PaidStorage.prim.getStringList(PREF_KEY).forEach { json ->
            SearchFilter.fromJson(json)?.let {
                filters.add(it)
            }
        }
    }

    private fun save() {
        PaidStorage.prim
            .putStringList(PREF_KEY, filters.map { with(SearchFilter) { it.toJson() } })
    }
}
