package app.datepicker

/**
 * The fixed date filter for today; DateFilter.getDateRange computes its range on each call.
 */
object NoDateSelection : DateFilter()
