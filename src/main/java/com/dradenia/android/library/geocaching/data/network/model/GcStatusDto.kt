/*
 * Maps each status to a fixed numeric id, from 1 to 5.
 */
package com.dradenia.android.library.geocaching.data.network.model

enum class GcStatusDto(val id: Int) {

    UNPUBLISHED(1),
    ACTIVE(2),
    DISABLED(3),
    LOCKED(4),
    ARCHIVED(5)

}
