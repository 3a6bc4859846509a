/*
 * Five status constants, each carrying a numeric id from one to five.
 */
package com.dradenia.android.library.geocaching.api.data.network.model

enum class GcStatus(val id: Int) {
    UNPUBLISHED(1),
    ACTIVE(2),
    DISABLED(3),
    LOCKED(4),
    ARCHIVED(5)
}
