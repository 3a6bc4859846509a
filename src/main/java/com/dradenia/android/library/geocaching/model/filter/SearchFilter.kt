/*
 * Holds the criteria of a geocache search and turns them into display text or JSON. The companion
 * supplies the type and difficulty/terrain choices for the UI, and it converts to and from JSON
 * through Moshi with the size and type adapters, so enums are stored as lowercase names.
 */
package com.dradenia.android.library.geocaching.model.filter

import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.geocaching.R
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.model.GcaType
import com.dradenia.android.library.geocaching.model.MoshiAdapterGcaSize
import com.dradenia.android.library.geocaching.model.MoshiAdapterGcaType
import com.squareup.moshi.Moshi

import o.StringResolver
import o.Logger
import o.LogLevel

/**
 * Configuration of filter used for GC search.
 */
data class SearchFilter(
    val id: Long = System.currentTimeMillis(),
    val filterName: String = "",
    val types: List<GcaType> = emptyList(),
    val difficulty: List<Float> = emptyList(),
    val terrain: List<Float> = emptyList(),
    val sizes: List<GcaSize> = emptyList(),
    val minFav: Int = 0,
    val foundByMe: Boolean = false,
    val hiddenByMe: Boolean = false,
    val isActive: Boolean? = null
) {

    /**
     * Readable text of this filter.
     */
    fun toReadableText(): String {
        // prepare baseline text
        val strBuilder = StringBuilder()

        // only some of the types are selected
        if (types.isNotEmpty() && types.size != possibleCacheTypesUi.size) {
            // add all selected types
            types.forEach { t ->
                if (strBuilder.isNotEmpty()) {
                    // A comma goes only before the second and later labels, so selected types A
                    // and B give "A, B".
                    strBuilder.append(", ")
                }
                strBuilder.append(StringResolver.getString(t.label))
            }

        } else {
            // all types
            strBuilder.append(StringResolver.getString(R.string.gca_filter_all_caches))
        }

        // return final string
        return strBuilder.toString()
    }

    companion object {

        val possibleCacheTypesUi: Array<GcaType> by lazy {
            mutableListOf<GcaType>().also {
                // Only types with a positive gcApiId are offered, and LAB_CACHE is appended after
                // them.
                it.addAll(GcaType.entries.filter { it.gcApiId > 0 })
                it.add(GcaType.LAB_CACHE)
            }.toTypedArray()
        }

        val possibleDiffTerrValues: Array<Float> by lazy {
            // Halving 2 through 10 gives the nine values 1.0, 1.5 and so on up to 5.0.
            mutableListOf<Float>().also {
                (2..10).forEach { i ->
                    it.add(i / 2f)
                }
            }.toTypedArray()
        }

        fun fromJson(json: String): SearchFilter? {
            val moshi: Moshi = UtilsJsonK.buildMoshi(arrayOf(
                MoshiAdapterGcaSize(),
                MoshiAdapterGcaType()
            ))

            return try {
                // Malformed JSON or an unknown enum name throws, which lands in the catch and
                // yields null.
                return moshi.adapter(SearchFilter::class.java).fromJson(json)
            } catch (e: Exception) {
                // log the problem, if warnings are enabled
                val logger = Logger.get()
                // The warning is logged only when the logger's minimum level priority does not
                // exceed that of WARN.
                if (logger.minLevel.priority()
                    <= LogLevel.WARN.priority()
                ) {
                    Logger.warn(e, Logger.tagFor(logger, null), "fromJson($json)")
                }
                null
            }
        }

        /**
         * Declared as an extension inside the companion, so callers need the companion in scope,
         * as the with(SearchFilter) in the storage does.
         */
        fun SearchFilter.toJson(): String {
            val moshi: Moshi = UtilsJsonK.buildMoshi(arrayOf(
                MoshiAdapterGcaSize(),
                MoshiAdapterGcaType()
            ))
            return moshi.adapter(SearchFilter::class.java).toJson(this)
        }
    }
}
