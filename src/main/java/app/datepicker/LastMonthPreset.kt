package app.datepicker

/**
 * The fixed date filter for the previous calendar month; DateFilter.getDateRange computes its range on each call.
 */
object LastMonthPreset : DateFilter()
