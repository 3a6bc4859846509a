package app.schedule


/**
 * Data model for list of days in a year, used in calendar event editation.
 */
class DateList private constructor(initialRange: DateRange) : RangeListModel(initialRange) {

    /**
     * Constructor that will create instance of object.
     */
    constructor() : this(
        DateRange(
            MonthDay(0, 1),
            MonthDay(11, 31)
        ))

    /**
     * List of entered dates.
     */
    val dates = arrayListOf(initialRange)

    /**
     * Retrieved flag if there were any changes.
     */
    var changed: Boolean = false

    /** True once a date range was entered (the changed flag). */
    var isSet: Boolean
        get() = changed
        set(value) {
            changed = value
        }

    /** The list of entered dates. */
    val ranges: ArrayList<DateRange>
        get() = dates

    /**
     * dates always holds the initial range as its first entry, MonthDay(0, 1) to MonthDay(11, 31)
     * by default, and it is printed too.
     */
    override fun toString(): String {
        return RangeListModel.describe("Dates:", dates)
    }
}
