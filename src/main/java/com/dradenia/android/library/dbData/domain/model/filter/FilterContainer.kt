package com.dradenia.android.library.dbData.domain.model.filter

import app.track6.GeocachePointItem
import app.track6.TrackItem

/**
 * Container of all filters executed on points and tracks.
 * @param invert    invert filter value
 */
data class FilterContainer(
    val filterBasic: FilterBasic = FilterBasic(),
    val filterPoint: FilterPoint = FilterPoint(),
    val filterGeocache: FilterGeocache = FilterGeocache(),
    val filterTrack: FilterTrack = FilterTrack(),
    val invert: Boolean = false
) {

    /**
     * Check if any filter is currently active.
     * @return `true` if filters are active.
     */
    fun isActive(): Boolean {
        // Inversion alone changes which items match, so an inverted container counts as active
        // even when every sub-filter is idle.
        return if (invert) {
            true
        } else {
            filterBasic.isActive() ||
                    filterPoint.isActive() ||
                    filterGeocache.isActive() ||
                    filterTrack.isActive()
        }
    }

    /**
     * Check if specified point match the defined filter.
     * @param geoPoint point to examine
     * @return `true` if point matches the filter
     */
    fun match(geoPoint: GeocachePointItem): Boolean {
        // The && chain stops at the first rejecting filter, so the point-filter distance lookup
        // and caching run only if the basic filter accepts.
        val value = filterBasic.match(geoPoint) &&
                filterPoint.match(geoPoint) &&
                filterGeocache.match(geoPoint)

        // Inversion applies to the combined result, so an inverted container keeps points that
        // fail any one sub-filter.
        return if (!invert) value else !value
    }

    /**
     * Check if specified track match the defined filter.
     * @param track track to examine
     * @return `true` if track matches the filter
     */
    fun match(track: TrackItem): Boolean {
        // Point and geocache filters take no part in track matching.
        val value = filterBasic.match(track) &&
                filterTrack.match(track)

        return if (!invert) value else !value
    }
}
