package com.dradenia.android.library.dbData.domain.model.filter.old

import json.JsonObject
import jsonutils.readBoolean
import jsonutils.readLong
import jsonutils.readString
import strings.hasText
import text.appendLong

class TracksFilter(
    folderId: Long
): AFilter(appendLong(folderId,"KEY_S_TRACKS_FILTER_")) {

    // PARAMETERS AS REGEX
    var byNameAsRegex = false

    // FILTER ON NAME - ITEM PARAMS
    var byName = ""

    // FILTER ON DATE - ITEM PARAMS
    var dateFromEnabled = false
    var dateFrom = System.currentTimeMillis()
    var dateToEnabled = false
    var dateTo = System.currentTimeMillis()

    // invert filter result
    var invert = false

    /**
     * Must stay below the fields; property initializers and init blocks run in source order.
     */
    init {
        // initialize ancestor
        initialize()
    }

    /**
     * Enabled only by a name, either date bound or invert; there are no other criteria.
     */
    fun isEnabled(): Boolean {
        // check name
        if (hasText(byName)) {
            return true
        }

        // check date
        if (dateFromEnabled || dateToEnabled) {
            return true
        }

        // check invert item
        return invert
    }

    /**
     * Every field is reassigned. Missing keys reset to defaults, and missing dates become the
     * current time.
     */
    override fun setFilter(json: JsonObject ) {
        // load name filter
        byName = json.readString("byName", "")
        byNameAsRegex = json.readBoolean("byNameAsRegex", false)

        // load date values
        dateFromEnabled = json.readBoolean("dateFromEnabled", false)
        dateFrom = json.readLong("dateFrom", System.currentTimeMillis())
        dateToEnabled = json.readBoolean("dateToEnabled", false)
        dateTo = json.readLong("dateTo", System.currentTimeMillis())

        // load other values
        invert = json.readBoolean("invert", false)
    }
}
