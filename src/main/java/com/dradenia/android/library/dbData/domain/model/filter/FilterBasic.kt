package com.dradenia.android.library.dbData.domain.model.filter

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.squareup.moshi.Json
import app.ui.common.CommonUtils
import app.datepicker.CustomRange
import app.datepicker.DateFilter
import app.datepicker.DatePreset
import app.datepicker.FromDate
import app.datepicker.LastMonthPreset
import app.datepicker.NoDateSelection
import app.datepicker.PastMonthSelection
import app.datepicker.PastYearSelection
import app.datepicker.ToDate
import java.util.regex.Pattern
import app.track6.GeocachePointItem
import app.track6.TrackItem
import app.connectivity.StringUtils

/**
 * Filter class defines basic filtering parameters mainly by name and date range.
 *
 * @param dateRangeMode Mode which specifies date filter type.
 * @param dateFrom The beginning date for custom range.
 * @param dateTo The ending date for custom range.
 */
public data class FilterBasic(
    val byName: String = "",
    val byNameAsRegex: Boolean = false,
    val dateRangeMode: Int = 0,
    val dateFrom: Long = System.currentTimeMillis(),
    val dateTo: Long = System.currentTimeMillis(),
) : FilterCore {

    /**
     * Cache fields are excluded from JSON and, being declared in the body, from equals, hashCode
     * and copy, so a copy starts with an empty cache.
     */
    @Json(ignore = true)
    private var cachedDateRange: Pair<Long?, Long?>? = null
    @Json(ignore = true)
    private var lastDateSelectionValues: Triple<Int, Long, Long>? = null
    @Json(ignore = true)
    private var cacheTimestamp: Long = 0

    /**
     * Returns the selected date range based on the dateRangeMode.
     * Caches the result for up to 5 minutes.
     */
    private val dateRange: Pair<Long?, Long?>?
        get() {
            val currentTimeMillis = System.currentTimeMillis()
            // Recompute when any date parameter differs or the cached value is 5 minutes (300000
            // ms) old, so a range computed at one moment goes stale for at most that long.
            val cacheValid =
                lastDateSelectionValues == Triple(dateRangeMode, dateFrom, dateTo) &&
                        currentTimeMillis - cacheTimestamp < 5 * 60 * 1000 // 5 minutes

            // The computed value is never null because of the Pair(null, null) fallback, so a null
            // cache means it has not been computed yet.
            if (!cacheValid || cachedDateRange == null) {
                // Calculate new value
                val newValue = dateSelection?.dateRange ?: Pair(null, null)

                // Update cache
                lastDateSelectionValues = Triple(dateRangeMode, dateFrom, dateTo)
                cachedDateRange = newValue
                cacheTimestamp = currentTimeMillis

                return newValue
            }

            return cachedDateRange
        }

    /**
     * Returns the DateSelection corresponding to the dateRangeMode.
     */
    @Json(ignore = true)
    val dateSelection: DateFilter?
        get() {
            // An unknown mode value falls back to ANYTIME, which means no date filtering.
            val preset = DatePreset.entries.find { it.value == dateRangeMode } ?: DatePreset.ANYTIME
            return when (preset) {
                DatePreset.ANYTIME -> null
                DatePreset.LAST_MONTH -> LastMonthPreset
                DatePreset.THIS_MONTH -> PastMonthSelection
                DatePreset.YESTERDAY -> PastYearSelection
                DatePreset.TODAY -> NoDateSelection
                DatePreset.FROM -> FromDate(dateFrom)
                DatePreset.TO -> ToDate(dateTo)
                DatePreset.CUSTOM -> CustomRange(dateFrom, dateTo)
            }
        }

    /**
     * Checks if the provided time matches the date criteria of the filter.
     *
     * @param time The timestamp to check against the date range
     * @return True if the time is within the date criteria, false otherwise
     */
    private fun matchByDate(time: Long): Boolean {
        val dateRange = this.dateRange ?: return true

        val from = dateRange.first
        val to = dateRange.second

        // A null bound leaves that side open; both bounds are inclusive.
        return (from == null || time >= from) &&
                (to == null || time <= to)
    }

    /**
     * Checks if name matches filter keywords. Also checks the alternative
     * name, if any.
     *
     * @param name item name
     * @param nameAlt alternative name
     * @return true if name matches
     */
    private fun matchByName(
        name: String,
        nameAlt: String?
    ): Boolean {
        // get filter text
        val nameLower = byName.trim()

        // if we have something defined, try to match
        if (nameLower.isNotBlank()) {
            // match by regex, if this is supported
            if (FilterCore.supportNameByRegex && byNameAsRegex) {
                // If the pattern fails to compile, this stays false and the item is excluded.
                var result = false
                try {
                    val filterRegex = Pattern.compile(
                        /* regex = */ nameLower,
                        /* flags = */ Pattern.CASE_INSENSITIVE
                    )
                    // find() matches anywhere in the text, not only the whole name.
                    result = filterRegex.matcher(name).find()
                    if (!result && nameAlt != null) {
                        result = filterRegex.matcher(nameAlt).find()
                    }
                    return result
                } catch (e: Exception) {
                    // An invalid pattern logs a warning for every item tested.
                    val category = LogCategory.DEFAULT
                    // log only if the category allows this level
                    if (category.minLevel.priority <= 5) {
                        (Logger.instance ?: LoggerDefault).warn(
                            Logger.tag(category, null),
                            "matchByName($name, $nameAlt), problem with regex: $nameLower",
                            e
                        )
                    }
                    return result
                }
            }

            // use basic contains search
            var result = CommonUtils.containsIgnoreCase(name, nameLower, false)
            if (nameAlt != null) {
                // The alternative name can only add a match; it never removes one.
                result = CommonUtils.containsIgnoreCase(nameAlt, nameLower, false) || result
            }
            return result
        }

        // no filter
        return true
    }

    // INTERFACE region

    override fun isActive(): Boolean {
        // A blank or whitespace-only name does not activate the filter.
        return StringUtils.isNotEmpty(byName.trim()) || dateRangeMode != 0
    }

    override fun isParamValid(c: Int, key: Boolean) = super.isParamValid(c, key)

    fun match(point: GeocachePointItem): Boolean {
        // For geocaches, the owner also matches by name, and the hidden date takes precedence over
        // fallbackTime.
        return matchByName(
            name = point.name,
            nameAlt = point.geocache?.owner
        ) && matchByDate(point.geocache?.hiddenDate ?: point.fallbackTime)
    }

    fun match(track: TrackItem): Boolean {
        return matchByName(track.name, null) && matchByDate(track.startTime)
    }
}
