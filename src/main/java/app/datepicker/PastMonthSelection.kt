package app.datepicker

/**
 * The fixed date filter for the current calendar month; DateFilter.getDateRange computes its range on each call.
 */
object PastMonthSelection : DateFilter()
