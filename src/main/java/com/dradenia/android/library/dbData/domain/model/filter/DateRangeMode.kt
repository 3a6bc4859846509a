/*
 * Lists the date range choices for a filter, each pairing a numeric id with a string resource that
 * labels it.
 */
package com.dradenia.android.library.dbData.domain.model.filter

import com.dradenia.android.library.dbData.R

enum class DateRangeMode(
    val id: Int,
    val title: Int
) {
    ANYTIME(id = 0, title = R.string.filter_date_anytime),
    LAST_MONTH(id = 1, title = R.string.filter_date_last_month),
    THIS_MONTH(id = 2, title = R.string.filter_date_this_month),
    YESTERDAY(id = 3, title = R.string.filter_date_yesterday),
    TODAY(id = 4, title = R.string.filter_date_today),
    CUSTOM(id = 5, title = R.string.filter_date_custom)
}
