package com.dradenia.android.library.dbData.domain.model.filter

import app.track6.TrackItem

/**
 * Filter used for tracks.
 * @param enabled is whole filter enabled?
 * @param sourceRecorded do filter tracks by source?
 * @param sourceUnspecified do filter tracks by source?
 * @param filterActivities list of activities filtered by user
 */
data class FilterTrack constructor(
    val enabled: Boolean = true,
    val sourceRecorded: Boolean = true,
    val sourceUnspecified: Boolean = true,
    val filterActivities: List<Int> = ArrayList()
) : FilterCore {

    override fun isActive(): Boolean {
        // A disabled filter counts as active because match then rejects every track.
        if (!enabled) {
            return true
        }

        // With both sources allowed, the source checks reject nothing, so only the activity list
        // can make the filter active.
        if (sourceRecorded && sourceUnspecified) {
            return filterActivities.isNotEmpty()
        }

        return true
    }

    override fun isParamValid(settings: Int, value: Boolean): Boolean {
        return super.isParamValid(settings, value)
    }

    fun match(track: TrackItem): Boolean {
        // Tracks with valid stats are gated by sourceRecorded and the others by sourceUnspecified.
        // An empty activity list accepts any track.
        return (enabled
                && (sourceRecorded || !track.hasValidStats())
                && (sourceUnspecified || track.hasValidStats())
                && (filterActivities.isEmpty() || filterActivities.contains(track.pointCount)))
    }
}
