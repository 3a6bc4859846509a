/*
 * Lists the keys a list can be sorted by: general keys first, then keys for tracks, then keys for
 * geocaching entries.
 */
package com.dradenia.android.library.dbData.domain.model

enum class SortMode {
    NAME,
    DISTANCE,

    CREATED_TIME,
    UPDATED_TIME,

    TRACK_DURATION,
    TRACK_LENGTH,
    TRACK_DISTANCE_TO_START,
    TRACK_DISTANCE_TO_END,
    TRACK_ELEVATION_UP,
    TRACK_AVERAGE_SPEED,

    GEOCACHING_SIZE,
    GEOCACHING_DIFF,
    GEOCACHING_TERR,
    GEOCACHING_VOTE,
    GEOCACHING_FAV,
    GEOCACHING_HIDDEN,
}
