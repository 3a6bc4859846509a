/*
 * Holds search filters in an in-memory list. The list is filled once, on first access to the
 * object, from a string list in PaidStorage.prim, and is written back there as one JSON string per
 * filter.
 */
package com.dradenia.android.library.geocaching.view.model.filter

import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter.Companion.toJson
import app.locus.background.PaidStorage

/**
 * Storage class responsible for keeping search filters information.
 */
public object SearchFiltersStorage {

    /**
     * Unique preference key.
     */
    private const val PREF_KEY = "KEY_S_GC_SEARCH_FILTERS"

    /**
     * Local storage array.
     */
    private val filters = ArrayList<SearchFilter>()

    init {
        val h = PaidStorage.prim
        val list = h.getStringList(PREF_KEY)
        list.forEach { json ->
            val filter = SearchFilter.fromJson(json)
            // A JSON string that fails to parse yields null and is skipped, so the next save
            // writes the list without it.
            if (filter != null) {
                filters.add(filter)
            }
        }
    }

    /**
     * Save filters into preferences.
     */
    private fun save() {
        val h = PaidStorage.prim
        val jsonList = filters
            .map { it.toJson() }
        h.putStringList(PREF_KEY, jsonList)
    }
}
