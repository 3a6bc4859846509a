package com.dradenia.android.library.geocaching.view.model.filter

import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.android.library.geocaching.view.model.MoshiAdapterGcaSize
import com.dradenia.android.library.geocaching.view.model.MoshiAdapterGcaType
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import resources.getStringRes
import app.json.JsonFactory

/**
 * Data object where we hold definition for search filter.
 *
 * @param id                    internal unique ID of this filter (mainly for internal usage)
 * @param filterName            optional user custom filter name
 * @param types                 list of supported geocache types
 * @param difficulty            list of required difficulty levels
 * @param terrain               list of required terrain levels
 * @param sizes                 list of required geocache sizes
 * @param minFav                required minimal level of geocache favorites for specific
 *                              geocache
 * @param foundByMe             if geocaches already found by logged user should be included
 * @param hiddenByMe            if geocaches hidden by logged user should be included
 * @param isActive              flag indicating if this filter is considered as active
 */
public data class SearchFilter(
    val id: Long = System.currentTimeMillis(),
    val filterName: String = "",
    val types: List<GcaType> = emptyList(),
    val difficulty: List<Float> = emptyList(),
    val terrain: List<Float> = emptyList(),
    val sizes: List<GcaSize> = emptyList(),
    val minFav: Int = 0,
    val foundByMe: Boolean = false,
    val hiddenByMe: Boolean = false,
    val isActive: Boolean? = null) {

    /**
     * Create human readable filter definition text.
     */
    fun toReadableText(): String {
        val mText = StringBuilder()

        // list only selected types; if none or all are selected,
        // use the "all caches" label
        if (types.isNotEmpty() && types.size != possibleCacheTypesUi.size) {
            types.forEach { type ->
                if (mText.isNotEmpty()) mText.append(", ")
                // Labels follow the order of the types list, separated by commas.
                mText.append(getStringRes(type.label))
            }
        } else {
            mText.append(getStringRes(R.string.gca_filter_all_caches))
        }

        // return created String
        return mText.toString()
    }

    /**
     * toJson is an extension declared here, so callers must import SearchFilter.Companion.toJson.
     */
    companion object {

        /**
         * List of cache types offered in the filter UI.
         */
        val possibleCacheTypesUi: Array<GcaType> by lazy {
            // Keeps GcaType declaration order and skips types with gcApiId -1, giving 19 entries
            // plus LAB_CACHE, so 20 in total; toReadableText compares the selection count against
            // this size.
            val list = ArrayList<GcaType>()
            GcaType.entries.forEach { type: GcaType ->
                if (type.gcApiId > 0) {
                    list.add(type)
                }
            }
            list.add(GcaType.LAB_CACHE)
            list.toTypedArray()
        }

        /**
         * Lists of possible difficulty / terrain filter values.
         */
        val possibleDiffTerrValues: Array<Float> by lazy {
            // i from 2 to 10 halved gives nine values in 0.5 steps: 1.0, 1.5, up to 5.0.
            val list = ArrayList<Float>()
            (2..10).forEach { i: Int -> list.add(i / 2f) }
            list.toTypedArray()
        }

        /**
         * Read filter from JSON string.
         */
        fun fromJson(json: String): SearchFilter? {
            // Must register the same enum adapters as toJson so GcaSize and GcaType round-trip by
            // name.
            val moshi = JsonFactory.create(MoshiAdapterGcaSize(), MoshiAdapterGcaType())
            return try {
                moshi.adapter(SearchFilter::class.java).fromJson(json)
            } catch (e: Exception) {
                // log a warning if enabled for the category
                val category = LogCategory.DEFAULT
                // Only the JSON length is logged, never its content.
                if (category.minLevel.priority <= 5) {
                    (Logger.customLogger ?: LoggerDefault)
                        .logW(Logger.createTag(category, null), "fromJson(SearchFilter, ${json.length} chars)", e)
                }
                // Any parse failure, including an unknown enum name, yields null instead of
                // propagating.
                null
            }
        }

        /**
         * Convert current search filter to JSON string.
         */
        fun SearchFilter.toJson(): String {
            // A fresh Moshi instance is built on every call, mirroring fromJson's adapter set.
            val jsonAdapter = JsonFactory.create(MoshiAdapterGcaSize(), MoshiAdapterGcaType())
                .adapter(SearchFilter::class.java)
            return jsonAdapter.toJson(this)
        }
    }
}
