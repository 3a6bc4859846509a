/*
 * Applies one edited value to a DataFilter. caseId picks which field gets the value: a field of
 * the point, basic or geocache sub-filter, or of the whole filter. The changed copy is handed to
 * the matching DataFilterFragment update method, or to saveFilter. The value must have the type
 * its case casts to (Boolean, Double, Int, String or DateFilter), or the cast throws. The result
 * is true only for case 2 and Unit for every other case.
 */
package app.filter.ui

import app.datepicker.CustomRange
import app.datepicker.DateFilter
import app.datepicker.FromDate
import app.datepicker.ToDate
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter

/**
 * Callback used for updating a single filter setting.
 */
class FilterUpdateCallback(
    val filterStore: DataFilterFragment,
    val filter: DataFilter,
    val caseId: Int
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (caseId) {
            0 -> filterStore.updatePointFilter(
                filter,
                filter.filter.filterPoint.copy(withoutSymbol = value as Boolean)
            )
            // The Double is narrowed to Float, so precision beyond Float is lost, e.g. 0.1 is
            // stored as the nearest Float.
            1 -> filterStore.updatePointFilter(
                filter,
                filter.filter.filterPoint.copy(maxDistance = (value as Double).toFloat())
            )
            2 -> {
                filterStore.updateBasicFilter(
                    filter, filter.filter.filterBasic.copy(
                        createdManually = value as Boolean
                    )
                )
                return true
            }
            3 -> filterStore.updateGeocacheFilter(
                filter, filter.filter.filterGeocache.copy(cont = value as Int)
            )
            4 -> filterStore.updateGeocacheFilter(
                filter, filter.filter.filterGeocache.copy(size = value as Int)
            )
            5 -> filterStore.updateGeocacheFilter(
                filter, filter.filter.filterGeocache.copy(diff = value as Int)
            )
            6 -> filterStore.updateGeocacheFilter(
                filter, filter.filter.filterGeocache.copy(terr = value as Int)
            )
            7 -> filterStore.updateBasicFilter(
                filter,
                filter.filter.filterBasic.copy(clause = value as String)
            )
            8 -> {
                // A null date resets all three fields: savedLastDate, dateFrom and dateTo all
                // become 0.
                val date = value as DateFilter?
                val f = filter.filter.filterBasic
                // Each bound is taken from whichever subtype carries it. A FromDate fills dateFrom
                // and leaves dateTo at 0, a ToDate does the reverse, and a CustomRange fills both.
                filterStore.updateBasicFilter(filter, f.copy(
                    savedLastDate = date?.preset?.id ?: 0,
                    dateFrom = (date as? FromDate)?.date ?: (date as? CustomRange)?.fromDate
                    ?: 0L,
                    dateTo = (date as? ToDate)?.date ?: (date as? CustomRange)?.toDate ?: 0L
                ))
            }
            // Unlike the other cases, this one passes a copy of the whole filter to saveFilter
            // instead of updating one sub-filter.
            9 -> filterStore.saveFilter(
                filter,
                filter.filter.copy(isSearchable = value as Boolean)
            )
            10 -> filterStore.updateGeocacheFilter(
                filter, filter.filter.filterGeocache.copy(attr = value as Int)
            )
            // Any caseId above 11 or below 0 falls through to the archived field.
            11 -> filterStore.updateGeocacheFilter(
                filter, filter.filter.filterGeocache.copy(avail = value as Int)
            )
            else -> filterStore.updateGeocacheFilter(
                filter, filter.filter.filterGeocache.copy(archived = value as Int)
            )
        }
        return Unit
    }
}
