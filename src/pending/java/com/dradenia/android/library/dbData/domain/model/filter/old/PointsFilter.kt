/*
 * Holds one folder's point filter settings and reads them back from JSON. The init block calls the
 * base initialize(), which fetches the string saved under this filter's preference key, decodes it
 * and passes it to setFilter. setFilter assigns every field from its JSON key, falling back to the
 * same neutral defaults the initializers use. isEnabled then reports whether any setting departs
 * from those neutral values, so the defaults in the initializers, setFilter and isEnabled must
 * stay in step.
 */
package com.dradenia.android.library.dbData.domain.model.filter.old

import json.JsonObject
import jsonutils.readBoolean
import jsonutils.readFloat
import jsonutils.readInt
import jsonutils.readLong
import jsonutils.readString
import lists.ListUtils
import app.convert.parseIntOr
import strings.hasText
import text.appendLong

/**
 * The preference key combines the folder id with the prefix, so each folder keeps its own saved
 * filter.
 */
class PointsFilter(
    folderId: Long
): AFilter(appendLong(folderId, "KEY_S_POINTS_FILTER_")) {

    // PARAMETERS AS REGEX
    var byNameAsRegex = false

    // FILTER ON NAME - ITEM PARAMS
    var name = ""
    var byName = ""
    var filterImg: List<String> = ArrayList()
        private set

    // FILTER ON DATE - ITEM PARAMS
    var dateFromEnabled = false
    /**
     * Dates default to the time the object or JSON is read; only the enabled flags decide whether
     * isEnabled counts them.
     */
    var dateFrom = System.currentTimeMillis()
    var dateToEnabled = false
    var dateTo = System.currentTimeMillis()

    // FILTER ON EXTERNAL ATTRIBUTES - DISTANCE
    var maxDistEnabled = false
    /**
     * A distance counts as active only when maxDistEnabled is set and maxDist is above 0, so
     * enabled with 0 still means no filter.
     */
    var maxDist = 0f

    // INVERT FILTER RESULTS
    var invert = false

    // GEOCACHE VISIBLE ITEMS
    var gcFound = PARAM_STATE_IGNORE
    var gcNotFound = PARAM_STATE_IGNORE
    var gcDisabled = PARAM_STATE_IGNORE
    var gcArchived = PARAM_STATE_IGNORE
    var gcOwn = PARAM_STATE_IGNORE
    var gcComputed = PARAM_STATE_IGNORE
    /**
     * Difficulty and terrain bounds of 1 and 5 are the neutral range; isEnabled treats any other
     * bound as an active filter.
     */
    var gcDiffFrom = 1f
    var gcDiffTo = 5f
    var gcTerrFrom = 1f
    var gcTerrTo = 5f
    var gcPremiumOnly = PARAM_STATE_IGNORE
    var gcSizeMicro = true
    var gcSizeSmall = true
    var gcSizeRegular = true
    var gcSizeLarge = true
    var gcSizeOther = true
    var gcAttributes = HashMap<Int, Int>()

    // MINIMUM FAVORITES SPECIFIC
    var gcMinFavoritesEnabled = false
    var gcMinFavorites = 0

    /**
     * Declared after every property so the values setFilter assigns are not overwritten by the
     * initializers, which run in textual order.
     */
    init {
        // initialize ancestor
        initialize()
    }

    /**
     * Returns true at the first active setting found. A byName of only spaces or control
     * characters does not count once trimmed.
     */
    fun isEnabled(checkGcData: Boolean): Boolean {
        // check name
        if (hasText(byName.trim { it <= ' ' })) {
            return true
        }

        // check date
        if (dateFromEnabled || dateToEnabled) {
            return true
        }

        // check invert item
        if (invert) {
            return true
        }

        // check distance value
        if (maxDistEnabled && maxDist > 0) {
            return true
        }

        // With checkGcData false, the geocache and favorites checks are skipped and only the image
        // list is left to decide.
        if (checkGcData) {
            // check GC data
            val geocachesEnabled = (gcFound != PARAM_STATE_IGNORE || gcNotFound != PARAM_STATE_IGNORE ||
                    gcDisabled != PARAM_STATE_IGNORE || gcArchived != PARAM_STATE_IGNORE ||
                    gcOwn != PARAM_STATE_IGNORE || gcComputed != PARAM_STATE_IGNORE ||
                    gcDiffFrom != 1f || gcDiffTo != 5.0f || gcTerrFrom != 1.0f || gcTerrTo != 5.0f ||
                    gcPremiumOnly != PARAM_STATE_IGNORE || !gcSizeMicro || !gcSizeSmall ||
                    !gcSizeRegular || !gcSizeLarge || !gcSizeOther ||
                    gcAttributes.size > 0)
            if (geocachesEnabled) {
                return true
            }

            if (gcMinFavoritesEnabled && gcMinFavorites > 0) {
                return true
            }
        }

        // filtering by image
        return filterImg.isNotEmpty()
    }

    /**
     * Removing first means any value outside the four attribute codes, for example 0, deletes the
     * entry rather than storing it. A repeated id keeps the last value read.
     */
    private fun setGcAttribute(attId: Int, attValue: Int) {
        // remove if exists
        gcAttributes.remove(attId)

        // check value
        when (attValue) {
            PARAM_GC_ATTR_INCLUDE_POS, PARAM_GC_ATTR_INCLUDE_NEG, PARAM_GC_ATTR_EXCLUDE_POS, PARAM_GC_ATTR_EXCLUDE_NEG -> {
                // add to collection
                gcAttributes[attId] = attValue
            }
        }
    }

    override fun setFilter(json: JsonObject) {
        // load name filter
        name = json.readString("name", "")
        byName = json.readString("byName", "")
        byNameAsRegex = json.readBoolean("byNameAsRegex", false)
        filterImg = ListUtils.fromString(json.readString("filterImg", ""))

        // load date values
        dateFromEnabled = json.readBoolean("dateFromEnabled", false)
        dateFrom = json.readLong("dateFrom", System.currentTimeMillis())
        dateToEnabled = json.readBoolean("dateToEnabled", false)
        dateTo = json.readLong("dateTo", System.currentTimeMillis())

        // load distance values
        maxDistEnabled = json.readBoolean("maxDistEnabled", false)
        maxDist = json.readFloat("maxDist", 0f)

        // load other values
        invert = json.readBoolean("invert", false)
        gcFound = json.readInt("gcFound", PARAM_STATE_IGNORE)
        gcNotFound = json.readInt("gcNotFound", PARAM_STATE_IGNORE)
        gcDisabled = json.readInt("gcDisabled", PARAM_STATE_IGNORE)
        gcArchived = json.readInt("gcArchived", PARAM_STATE_IGNORE)
        gcOwn = json.readInt("gcOwn", PARAM_STATE_IGNORE)
        gcComputed = json.readInt("gcComputed", PARAM_STATE_IGNORE)
        gcDiffFrom = json.readFloat("gcDiffFrom", 1.0f)
        gcDiffTo = json.readFloat("gcDiffTo", 5.0f)
        gcTerrFrom = json.readFloat("gcTerrFrom", 1.0f)
        gcTerrTo = json.readFloat("gcTerrTo", 5.0f)
        gcPremiumOnly = json.readInt("gcPremiumOnly", PARAM_STATE_IGNORE)
        gcSizeMicro = json.readBoolean("gcSizeMicro", true)
        gcSizeSmall = json.readBoolean("gcSizeSmall", true)
        gcSizeRegular = json.readBoolean("gcSizeRegular", true)
        gcSizeLarge = json.readBoolean("gcSizeLarge", true)
        gcSizeOther = json.readBoolean("gcSizeOther", true)

        // load attributes data
        gcAttributes = HashMap()
        // gcAttributes is cleared first so entries from an earlier load do not linger. The stored
        // text is "id;value" pairs joined by "|": "12;1|7;3" gives {12=1, 7=3}, while an item such
        // as "5" or "5;1;2" is skipped because it does not split into exactly two parts.
        val gcAttributes = json.readString("gcAttributes", "").takeIf { it.isNotEmpty() }
        if (gcAttributes != null) {
            for (item in gcAttributes.split("|")) {
                // split to two parts
                val split = item.split(";").takeIf { it.size == 2 }
                if (split != null) {
                    setGcAttribute(
                        parseIntOr(0, split[0]),
                        parseIntOr(0, split[1])
                    )
                }
            }
        }

        // load minimum favorites values
        gcMinFavoritesEnabled = json.readBoolean("gcMinFavoritesEnabled", false)
        gcMinFavorites = json.readInt("gcMinFavorites", 0)
    }

    /**
     * State fields take NO, IGNORE or YES; IGNORE is the default and the only value isEnabled
     * treats as inactive. The four attribute codes are the only values setGcAttribute keeps.
     */
    companion object {
        const val PARAM_STATE_NO = 0
        const val PARAM_STATE_IGNORE = 1
        const val PARAM_STATE_YES = 2

        const val PARAM_GC_ATTR_INCLUDE_POS = 1
        const val PARAM_GC_ATTR_INCLUDE_NEG = 2
        const val PARAM_GC_ATTR_EXCLUDE_POS = 3
        const val PARAM_GC_ATTR_EXCLUDE_NEG = 4
    }
}
