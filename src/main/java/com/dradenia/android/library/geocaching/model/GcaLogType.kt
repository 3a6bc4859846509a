/*
 * Describes the kinds of geocache log, each with two independent numeric codes, a label resource
 * and an icon resource. The id values are 0 through 17, each used once, while gcApiId is a
 * separate, sparse code. Entries are declared in ascending gcApiId order, so neither code equals
 * the ordinal in general.
 */
package com.dradenia.android.library.geocaching.model

import com.dradenia.android.library.geocaching.R

/**
 * Log type for geocache.
 */
enum class GcaLogType(val id: Int, val gcApiId: Int,
                      val label: Int, val icon: Int) {

    /**
     * The first value is id and the second is gcApiId. For example, NEEDS_ARCHIVED has ordinal 4,
     * id 13 and gcApiId 7. A lookup must compare the right field, because the two codes never
     * coincide for any entry.
     */
    FOUND_IT(0, 2,
            R.string.found_it, R.drawable.gc_log_found_it),
    DNF_IT(1, 3,
            R.string.didnt_find_it, R.drawable.gc_log_didnt_find_it),
    WRITE_NOTE(2, 4,
            R.string.write_note, R.drawable.gc_log_write_note),
    /**
     * Entries from here take icons from com.dradenia.locus.core.R instead of this module's R. Entries
     * labelled R.string._no_text get that placeholder instead of a dedicated label string.
     */
    ARCHIVE(16, 5,
            R.string._no_text, com.dradenia.locus.core.R.drawable.gc_log_archived),
    NEEDS_ARCHIVED(13, 7,
            R.string.needs_archived, com.dradenia.locus.core.R.drawable.gc_log_needs_archived),
    WILL_ATTEND(10, 9,
            R.string.will_attend, com.dradenia.locus.core.R.drawable.gc_log_will_attend),
    ATTENDED(11, 10,
            R.string.attended, com.dradenia.locus.core.R.drawable.gc_log_attended),
    WEBCAM_PHOTO_TAKEN(14, 11,
            R.string.webcam_photo_taken, com.dradenia.locus.core.R.drawable.gc_log_webcam_photo_taken),
    /**
     * This entry uses the same drawable as ENABLE_LISTING, so the icon alone cannot tell the two
     * log types apart.
     */
    UNARCHIVE(17, 12,
            R.string._no_text, com.dradenia.locus.core.R.drawable.gc_log_enable_listing),
    TEMPORARILY_DISABLE_LISTING(7, 22,
            R.string.temporarily_disable_listing, com.dradenia.locus.core.R.drawable.gc_log_temporarily_disable_listing),
    ENABLE_LISTING(6, 23,
            R.string.enable_listing, com.dradenia.locus.core.R.drawable.gc_log_enable_listing),
    PUBLISH_LISTING(5, 24,
            R.string.publish_listing, com.dradenia.locus.core.R.drawable.gc_log_publish_listing),
    RETRACT_LISTING(15, 25,
            R.string._no_text, com.dradenia.locus.core.R.drawable.gc_log_retract_listing),
    NEEDS_MAINTANANCE(3, 45,
            R.string.needs_maintenance, com.dradenia.locus.core.R.drawable.gc_log_needs_maintenance),
    OWNER_MAINTANANCE(4, 46,
            R.string.owner_maintenance, com.dradenia.locus.core.R.drawable.gc_log_owner_maintenance),
    UPDATE_COORDINATES(8, 47,
            R.string.update_coordinates, com.dradenia.locus.core.R.drawable.gc_log_update_coordinates),
    POST_REVIEWER_NOTE(12, 68,
            R.string._no_text, com.dradenia.locus.core.R.drawable.gc_log_post_reviewer_note),
    /**
     * This is the last and highest gcApiId. The semicolon ends the constant list.
     */
    ANNOUNCEMENT(9, 74,
            R.string.announcement, com.dradenia.locus.core.R.drawable.gc_log_announcement);

}
