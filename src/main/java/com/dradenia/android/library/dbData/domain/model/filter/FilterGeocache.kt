package com.dradenia.android.library.dbData.domain.model.filter

import com.dradenia.android.library.dbData.R
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import app.track6.GeocachePointItem
import o.TextBuilder
import app.listing.ListItemParams
import app.ui6.AnnotatedText
import o.StringResolver
import app.geocache.GeocacheStatusType
import app.geocaching2.GeocachingUtils

/**
 * Filter settings for geocaching caches.
 */
data class FilterGeocache(

    /** Selected cache types. */
    val types: List<Int> = emptyList(),

    /** Selected difficulties. */
    val difficulty: List<Float> = emptyList(),

    /** Selected terrains. */
    val terrain: List<Float> = emptyList(),

    /** Geocaching container sizes. */
    val sizes: List<Int> = emptyList(),

    /** Filter found caches. */
    val gcFound: Int = 1,

    /** Filter not found caches. */
    val gcNotFound: Int = 1,

    /** Filter disabled caches. */
    val gcDisabled: Int = 1,

    /** Filter archived caches. */
    val gcArchived: Int = 1,

    /** Filter own caches. */
    val gcOwn: Int = 1,

    /** Filter on computed/checker caches. */
    val gcComputed: Int = 1,

    /** Filter premium only caches. */
    val gcPremiumOnly: Int = 1,

    /** Minimal required number of favorite points. */
    val gcMinFav: Int = 0,

    /** All used cache attributes for filtering. */
    val gcAttributes: MutableMap<Int, Int> = HashMap()

) : FilterCore {

    /**
     * Values stored per attribute id in gcAttributes; match skips 0 and any unknown value.
     */
    companion object {

        /** Positive attribute preset. */
        const val PARAM_GC_ATTR_INCLUDE_POS = 1

        /** Negative attribute preset. */
        const val PARAM_GC_ATTR_INCLUDE_NEG = 2

        /** Positive attribute preset - exclude. */
        const val PARAM_GC_ATTR_EXCLUDE_POS = 3

        /** Negative attribute preset - exclude. */
        const val PARAM_GC_ATTR_EXCLUDE_NEG = 4

        /** Ignore attribute at all. */
        const val PARAM_GC_ATTR_IGNORE = 0
    }

    // --------------------------------------------
    // try to find if filter is active
    // --------------------------------------------

    override fun isActive(): Boolean
        = (types.isNotEmpty() && types.size != GcaType.entries.size) ||
                (difficulty.isNotEmpty() && difficulty.size < 9) ||
                (terrain.isNotEmpty() && terrain.size < 9) ||
                (sizes.isNotEmpty() && sizes.size < GcaSize.entries.size) ||
                gcMinFav > 0 ||
                gcFound != 1 || gcNotFound != 1 ||
                gcDisabled != 1 || gcArchived != 1 || gcOwn != 1 || gcComputed != 1 ||
                gcPremiumOnly != 1 ||
                gcAttributes.isNotEmpty()

    // --------------------------------------------
    // FILTERING
    // --------------------------------------------

    fun match(point: GeocachePointItem): Boolean {
        // check presence of geocaching extensions
        val gca = point.getGeocachingData() ?: return true

        // check difficulty
        if (difficulty.isNotEmpty() && gca.difficulty > 0f &&
            !difficulty.contains(gca.difficulty)
        ) {
            // Reached only for a positive difficulty missing from the list; zero or negative
            // difficulty always passes.
            return false
        }
        // check terrain
        if (terrain.isNotEmpty() && gca.terrain > 0f &&
            !terrain.contains(gca.terrain)
        ) {
            // Reached only for a positive terrain missing from the list; zero or negative terrain
            // always passes.
            return false
        }
        // check presence of cache identifier
        if (gca.code == null) {
            // A point with extensions but no identifier is rejected even when no filter is active.
            return false
        }
        // check if is cache active
        if (!isParamValid(gcArchived, gca.archived)) {
            return false
        }
        // check if is cache not disable
        if (!isParamValid(gcDisabled, !gca.available)) {
            return false
        }
        // check if cache is computed
        if (!isParamValid(gcComputed, gca.hasComputedCoordinates)) {
            return false
        }
        // check cache type
        val cacheInfo = GeocachingUtils.parseGeocacheCode(gca.code)
            ?: return false
        // An empty types list lets every type pass.
        if (types.isNotEmpty() && !types.contains(cacheInfo.cacheType())) {
            return false
        }

        // check premium flag
        if (!isParamValid(gcPremiumOnly, gca.premiumOnly)) {
            return false
        }
        // check out founds flag
        if (!isParamValid(gcFound, cacheInfo.type == GeocacheStatusType.FOUND)) {
            // These three checks compare the same value, so at most one of the found, not found
            // and own flags is true.
            return false
        }
        // check out not founds flag
        if (!isParamValid(gcNotFound, cacheInfo.type == GeocacheStatusType.NOT_FOUND)) {
            return false
        }
        // check out own flag
        if (!isParamValid(gcOwn, cacheInfo.type == GeocacheStatusType.OWN)) {
            return false
        }
        // check cache size
        if (sizes.isNotEmpty() && !sizes.contains(gca.sizeType)) {
            return false
        }
        // check cache attributes
        if (gcAttributes.isNotEmpty()) {
            // Any failing attribute returns false at once, so the result does not depend on map
            // order.
            for ((key, value) in gcAttributes) {
                // check what to do
                val isOk: Boolean = when (value) {
                    PARAM_GC_ATTR_INCLUDE_POS -> {
                        // The attribute must be present: an absent key rejects the point,
                        // otherwise its flag must be true.
                        gca.geocachingAttributes.find { key == it.id }?.isPositive ?: return false
                    }
                    PARAM_GC_ATTR_INCLUDE_NEG -> {
                        // The attribute must be present: an absent key rejects the point,
                        // otherwise its flag must be false.
                        gca.geocachingAttributes.find { key == it.id }?.let {
                            !it.isPositive
                        } ?: return false
                    }
                    PARAM_GC_ATTR_EXCLUDE_POS -> {
                        // An absent key skips to the next attribute; a present one passes only
                        // with its flag false.
                        gca.geocachingAttributes.find { key == it.id }?.let {
                            !it.isPositive
                        } ?: continue
                    }
                    PARAM_GC_ATTR_EXCLUDE_NEG -> {
                        // An absent key skips to the next attribute; a present one passes only
                        // with its flag true.
                        gca.geocachingAttributes.find { key == it.id }?.isPositive ?: continue
                    }
                    else -> {
                        // PARAM_GC_ATTR_IGNORE and unknown values never reject a point.
                        continue
                    }
                }
                if (!isOk) {
                    return false
                }
            }
        }

        // check min. required favorite number
        if (gcMinFav > 0 && gca.favoritesCount < gcMinFav) {
            // gcMinFav of 0 turns this off; a count equal to the minimum passes.
            return false
        }
        // return result
        return true
    }

    // --------------------------------------------
    // GET FILTER INFO
    // --------------------------------------------

    val asLip: ListItemParams
        get() = ListItemParams(0L).apply {
            // fill header line
            setTitle(
                if (isActive()) {
                    // we have some active filters
                    AnnotatedText(R.string.dda_filter_defined)
                } else {
                    // no filters
                    AnnotatedText(R.string.dda_filter_not_defined)
                }
            )

            // fill cache types
            val sp = TextBuilder.build {
                // The count is compared with SearchFilter.possibleCacheTypesUi, not
                // GcaType.entries as in isActive, so the two can disagree.
                if (types.isEmpty() || types.size == SearchFilter.possibleCacheTypesUi.size) {
                    // fast way - all types are used or none selected - so all use
                    append(StringResolver.getString(R.string.gca_filter_all_caches))

                } else {
                    // go through all types
                    for (curType in types) {
                        // Ids with no GcaType entry are left out of the label.
                        GcaType.entries.find { it.id == curType }?.let { curGcType ->
                            // add separator
                            if (length() != 0) {
                                append(", ")
                            }
                            // add value
                            append(StringResolver.getString(curGcType.label))
                        }
                    }
                }
                // add other if they are defined but without any cache type
                if (isActive() && types.isEmpty()) {
                    // With no types, the all caches label is already written, so the comma follows
                    // it; other parameters are noted only in this case.
                    append(", ")
                    append(StringResolver.getString(R.string.dda_filter_other_parameters))
                }
            }

            setSubtitle(sp)
        }
}
