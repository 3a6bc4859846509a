/*
 * Maps each log type to two separate integer codes and its display resources, label and icon.
 * Ordinal, id and gcApiId usually differ: FOUND_IT has ordinal 0, id 0 and gcApiId 2, while
 * ARCHIVE has ordinal 3, id 16 and gcApiId 5. Entries are declared in ascending gcApiId order, and
 * the id values cover 0 through 17 once each.
 */
package com.dradenia.android.library.geocaching.view.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import weltatra.android.locus.R

/**
 * Enumeration for log type.
 */
enum class GcaLogType (
    val id: Int,
    val gcApiId: Int,
    @StringRes val label: Int,
    @DrawableRes val icon: Int) {

    FOUND_IT(0, 2,
        R.string.found_it,
        R.drawable.gc_log_found_it),

    DNF_IT(1, 3,
        R.string.didnt_find_it,
        R.drawable.gc_log_didnt_find_it),

    WRITE_NOTE(2, 4,
        R.string.write_note,
        R.drawable.gc_log_write_note),

    /**
     * ARCHIVE, UNARCHIVE, RETRACT_LISTING and POST_REVIEWER_NOTE share the _no_text label, so the
     * label alone cannot tell them apart.
     */
    ARCHIVE(16, 5,
        R.string._no_text,
        R.drawable.gc_log_archived),

    NEEDS_ARCHIVED(13, 7,
        R.string.needs_archived,
        R.drawable.gc_log_needs_archived),

    WILL_ATTEND(10, 9,
        R.string.will_attend,
        R.drawable.gc_log_will_attend),

    ATTENDED(11, 10,
        R.string.attended,
        R.drawable.gc_log_attended),

    WEBCAM_PHOTO_TAKEN(14, 11,
        R.string.webcam_photo_taken,
        R.drawable.gc_log_webcam_photo_taken),

    /**
     * Uses the same icon as ENABLE_LISTING.
     */
    UNARCHIVE(17, 12,
        R.string._no_text,
        R.drawable.gc_log_enable_listing),

    TEMPORARILY_DISABLE_LISTING(7, 22,
        R.string.temporarily_disable_listing,
        R.drawable.gc_log_temporarily_disable_listing),

    ENABLE_LISTING(6, 23,
        R.string.enable_listing,
        R.drawable.gc_log_enable_listing),

    PUBLISH_LISTING(5, 24,
        R.string.publish_listing,
        R.drawable.gc_log_publish_listing),

    RETRACT_LISTING(15, 25,
        R.string._no_text,
        R.drawable.gc_log_retract_listing),

    NEEDS_MAINTANANCE(3, 45,
        R.string.needs_maintenance,
        R.drawable.gc_log_needs_maintenance),

    OWNER_MAINTANANCE(4, 46,
        R.string.owner_maintenance,
        R.drawable.gc_log_owner_maintenance),

    UPDATE_COORDINATES(8, 47,
        R.string.update_coordinates,
        R.drawable.gc_log_update_coordinates),

    POST_REVIEWER_NOTE(12, 68,
        R.string._no_text,
        R.drawable.gc_log_post_reviewer_note),

    /**
     * Has the highest gcApiId, 74, so it closes the ascending order.
     */
    ANNOUNCEMENT(9, 74,
        R.string.announcement,
        R.drawable.gc_log_announcement)
}
