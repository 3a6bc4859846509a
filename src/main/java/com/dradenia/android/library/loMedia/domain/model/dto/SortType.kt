/*
 * Declares four sort orders, from LAST_ADDED to TOP_RATED, without extra data.
 */
package com.dradenia.android.library.loMedia.domain.model.dto

enum class SortType() {
    LAST_ADDED,
    MOST_LIKED,
    MOST_VIEWED,
    TOP_RATED
}
