package app.datepicker

/**
 * The fixed date filter for yesterday; DateFilter.getDateRange computes its range on each call.
 */
object PastYearSelection : DateFilter()
