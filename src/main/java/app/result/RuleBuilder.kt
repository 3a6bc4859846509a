/*
 * Converts rules from the opening-hours parser library into this app's OpeningHours schedule, and
 * separately turns a list of selection points into JSON. build walks the rules and runs
 * parseYears, parseDates, parseWeeks, parseDays and parseTimes on each one. The first Failure any
 * of them returns, or any exception thrown, becomes a Failed result rather than a partial
 * schedule. Years, weeks and days share applyRange, which treats a negative bound as absent. The
 * items list is the only state: build reads it as closing modifiers, while rules and toJson read
 * it as selection points.
 */
package app.result

import app.schedule.CalendarConstants
import app.schedule.DateList
import app.schedule.DateRange
import app.schedule.DaysRule
import app.schedule.Failed
import app.schedule.IntRange
import app.schedule.MonthDay
import app.schedule.Rule as ScheduleRule
import app.schedule.OpeningHours
import app.schedule.TimeList
import app.schedule.WeeksRule
import app.schedule.YearRange as YearsRule
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import geometry.LocationUtils
import json.JsonArray
import json.JsonObject
import json.JsonWriterConfig as JsonStyle
import java.util.Locale
import ch.poole.openinghoursparser.RuleModifier
import ch.poole.openinghoursparser.DateWithOffset
import ch.poole.openinghoursparser.TimeSpan
import ch.poole.openinghoursparser.WeekDay
import ch.poole.openinghoursparser.WeekDayRange
import ch.poole.openinghoursparser.WeekRange
import outcome.Outcome
import ch.poole.openinghoursparser.RuleModifier.Modifier as ModifierType
import ch.poole.openinghoursparser.Rule
import parsing.ParseResult
import util.CollectionChecks

class RuleBuilder(mode: Int) {

    // Mode 1 collects selection points; any other mode holds the modifiers that close a rule.
    @JvmField
    var items: List<Any?> = when (mode) {
        // Mode 1 starts empty, so nothing is in the list until callers assign rules.
        1 -> ArrayList()
        else -> listOf(ModifierType.OFF, ModifierType.CLOSED)
    }

    /** The items under the name route-plan callers use (mode 1: the plan's selection points). */
    @Suppress("UNCHECKED_CAST")
    var rules: List<SelectionPoint>
        get() = items as List<SelectionPoint>
        set(value) {
            // Assigning replaces the whole list, so items and rules always see the same object.
            items = value
        }

    fun build(rules: List<Rule>): ParseResult {
        // all returns true on an empty list, so an empty input fails here as well as a list of
        // empty rules.
        if (rules.all { it.isEmpty() }) {
            return Failed("All rules empty", "")
        }
        val parsed = OpeningHours(8)
        // A fresh list means each call builds its schedule from no rules.
        parsed.rules = ArrayList<ScheduleRule>()
        for (rule in rules) {
            // This runs before the isEmpty skip, so a rule that is otherwise empty still fails the
            // whole build if any of its lists holds a null.
            if (!(CollectionChecks.containsNoNulls(rule.years) &&
                        CollectionChecks.containsNoNulls(rule.dates) &&
                        CollectionChecks.containsNoNulls(rule.weeks) &&
                        CollectionChecks.containsNoNulls(rule.days) &&
                        CollectionChecks.containsNoNulls(rule.times))
            ) {
                return Failed("Null ranges detected", "")
            }
            // Empty rules among non-empty ones are dropped without any message.
            if (rule.isEmpty()) {
                continue
            }
            // Exceptions from the conversion, such as the IllegalStateException thrown by resolve
            // for a date range without a start, are reported as Failed instead of escaping.
            try {
                val holidays = rule.holidays
                // Holiday selectors have no counterpart in the schedule model, so any holiday
                // fails the build with the code "holidays".
                if (holidays != null && !holidays.isEmpty()) {
                    return Failed("Holidays non empty", "holidays")
                }
                val hours = ScheduleRule()
                // The parts are converted in a fixed order: years, dates, weeks, days, times. The
                // first failure returns with that part's message and code, and the later parts are
                // not examined.
                when (val years = parseYears(rule)) {
                    is Failure -> return Failed(years.message, years.code)
                    is Success -> hours.years = years.value
                }
                when (val dates = parseDates(rule)) {
                    is Failure -> return Failed(dates.message, dates.code)
                    is Success -> hours.dates = dates.value
                }
                when (val weeks = parseWeeks(rule)) {
                    is Failure -> return Failed(weeks.message, weeks.code)
                    is Success -> hours.weeks = weeks.value
                }
                when (val days = parseDays(rule)) {
                    is Failure -> return Failed(days.message, days.code)
                    is Success -> hours.days = days.value
                }
                when (val times = parseTimes(rule)) {
                    is Failure -> return Failed(times.message, times.code)
                    is Success -> hours.times = times.value
                }
                if (rule.twentyFourSeven) {
                    // A 24/7 rule gets 0:00 to 24:00 on top of any times already parsed.
                    hours.times.addTimeRange(0, 0, 24, 0)
                }
                // a closing modifier leaves only an empty time range
                if (items.any { it == rule.modifier?.type }) {
                    // The parsed times and any 24/7 range are thrown away, and the single
                    // zero-length range from 0:00 to 0:00 stands for closed. A rule with no
                    // modifier compares null, which never matches OFF or CLOSED.
                    hours.times = TimeList()
                    hours.times.addTimeRange(0, 0, 0, 0)
                }
                // && binds tighter than ||, so this rejects a rule that sets both dates and weeks,
                // or any rule whose times are not set.
                if (hours.dates.isSet && hours.weeks.isSet || !hours.times.isSet) {
                    return Failed("$hours is invalid", "")
                }
                parsed.rules.add(hours)
            } catch (e: Exception) {
                return Failed(e.message ?: e.toString(), "")
            }
        }
        // The schedule is returned only if every non-empty rule converted.
        return parsed
    }

    /** The parsed rules as opening hours for the days (see [build]). */
    fun evaluate(rules: List<Rule>): ParseResult = build(rules)

    /**
     * Each item becomes one JSON object. The fields are always written, except lon and lat, which
     * are written only for a valid location. The array is rendered in the default style.
     */
    @Suppress("UNCHECKED_CAST")
    fun toJson(): String {
        val array = JsonArray()
        for (point in items as List<SelectionPoint>) {
            val map = JsonObject()
            map["id"] = point.id
            map["active"] = point.active
            // For an invalid location the lon and lat keys are left out entirely rather than
            // written empty.
            if (LocationUtils.isValid(point.location)) {
                map["lon"] = point.location.longitude
                map["lat"] = point.location.latitude
            }
            map["name"] = point.name
            map["isNameUserDefined"] = point.isNameUserDefined
            map["icon"] = point.icon
            map["comment"] = point.comment
            map["isVia"] = point.isVia
            map["isViaNotify"] = point.isViaNotify
            map["extraRouteType"] = point.extraRouteType
            array.add(map)
        }
        return JsonArray.toJsonString(array, JsonStyle.DEFAULT)
    }

    companion object {

        /**
         * Each date entry becomes one month/day range. A missing day becomes 1 at the start and 31
         * at the end. With no end, the entry covers its start date alone. Example: a start month
         * with no day and no end gives start day -1 and end day -1, which become days 1 to 31, so
         * the whole month.
         */
        @JvmStatic
        fun parseDates(rule: Rule): Outcome<DateList> {
            val dates = DateList()
            val entries = rule.dates
            if (entries != null) {
                entryLoop@ for (entry in entries) {
                    // The result is unused. The call only throws, and so aborts build, when the
                    // entry has no start date.
                    entry.resolve()
                    // The end may be null, which gives a null variable date that is skipped.
                    // Upper-casing makes the Easter match ignore case.
                    for (varDate in listOf(entry.start.varDate, entry.end?.varDate)) {
                        val name = varDate?.name?.uppercase(Locale.getDefault())
                        if (name == "EASTER") {
                            return Failure(dates, "Var dates (Easter) not supported yet")
                        }
                    }
                    // Any nonzero interval means a repeating date, which this conversion rejects.
                    if (entry.interval != 0) {
                        return Failure(dates, "Intervals in Dates not supported yet")
                    }
                    val months = CalendarConstants.MONTHS
                    entry.resolve()
                    // Months are looked up by enum name. A missing or unknown month becomes -1.
                    val startMonth = months[entry.start?.month?.name ?: "none"] ?: -1
                    var startDay = entry.start?.day ?: -1
                    // The end day copies the start day before defaults are applied, so a missing
                    // start day also leaves the end day open.
                    val endMonth = if (entry.end == null) startMonth else months[entry.end?.month?.name ?: "none"] ?: -1
                    var endDay = if (entry.end == null) startDay else entry.end?.day ?: -1
                    if (startDay < 0) {
                        startDay = 1
                    }
                    if (endDay < 0) {
                        endDay = 31
                    }
                    if (listOf(startMonth, endMonth).all { it < 0 }) {
                        return Failure(dates, "Both months (start, end) < 0")
                    }
                    // entries with only one month are skipped
                    if (listOf(startMonth, endMonth).any { it < 0 }) {
                        continue@entryLoop
                    }
                    dates.addRange(DateRange(MonthDay(startMonth, startDay), MonthDay(endMonth, endDay)), dates.ranges)
                    // isSet is what build checks against weeks when it rejects dates combined with
                    // weeks.
                    dates.isSet = true
                }
            }
            return Success(dates)
        }

        /**
         * Weekday names map to numbers, with -1 for a missing or unknown day. Example: a start
         * with no end gives end -1, and applyRange adds just the start day.
         */
        @JvmStatic
        fun parseDays(rule: Rule): Outcome<DaysRule> {
            val days = DaysRule()
            val ranges = rule.days
            if (ranges != null) {
                for (range in ranges) {
                    val weekdays = CalendarConstants.WEEKDAYS
                    val startDay = weekdays[range?.start?.name ?: "none"] ?: -1
                    val endDay = weekdays[range?.end?.name ?: "none"] ?: -1
                    // A reversed range such as 5 to 2 fails. A missing end of -1 is let through so
                    // that the start is added alone.
                    if (startDay > endDay && endDay != -1) {
                        return Failure(days, "startDay > endDay")
                    }
                    val outcome = applyRange(IntRange(startDay, endDay, 0), days::addSingleDay, days::addRangeDays)
                    if (outcome is Failure) {
                        // applyRange's text becomes this failure's message.
                        return Failure(days, outcome.value)
                    }
                }
            }
            return Success(days)
        }

        /**
         * Times are minutes since midnight, and a negative value means missing. Example: 510 to
         * 1080 is added as 8:30 to 18:00.
         */
        @JvmStatic
        fun parseTimes(rule: Rule): Outcome<TimeList> {
            val times = TimeList()
            val timeRules = rule.times
            if (timeRules != null) {
                for (timeRule in timeRules) {
                    val interval = timeRule.interval
                    if (interval != 0) {
                        // The code "interval" lets callers tell this failure apart from others.
                        return Failure(times, "Intervals in Times not supported yet, seen: $interval", "interval")
                    }
                    if (listOf(timeRule.startEvent, timeRule.endEvent).any { it != null }) {
                        val startEvent = timeRule.startEvent
                        val endEvent = timeRule.endEvent
                        return Failure(
                            times,
                            "Events for Times not supported yet, seen: start: $startEvent, end: $endEvent",
                            "event"
                        )
                    }
                    val start = timeRule.start
                    var end = timeRule.end
                    // A missing start with a present end, or any start later than its end, is not
                    // an error. Such spans are dropped below without a message, for example 1320
                    // to 120, which crosses midnight.
                    if (start < 0 && end < 0) {
                        return Failure(times, "Both times < 0")
                    }
                    if (timeRule.openEnded) {
                        // open end runs to the end of the day, in minutes
                        end = 1440
                    }
                    // A start with no end fails start <= end, so a bare start time is dropped
                    // unless it is open ended.
                    if (start >= 0 && start <= end) {
                        times.addTimeRange(start / 60, start % 60, end / 60, end % 60)
                    }
                }
            }
            return Success(times)
        }

        @JvmStatic
        fun parseWeeks(rule: Rule): Outcome<WeeksRule> {
            val weeks = WeeksRule()
            val ranges = rule.weeks
            if (ranges != null) {
                for (range in ranges) {
                    // The week interval is passed through, and applyRange rejects any nonzero
                    // interval.
                    val outcome = applyRange(
                        IntRange(range.start, range.end, range.interval),
                        weeks::addSingleWeek,
                        weeks::addRangeWeeks
                    )
                    if (outcome is Failure) {
                        return Failure(weeks, outcome.value)
                    }
                }
            }
            return Success(weeks)
        }

        @JvmStatic
        fun parseYears(rule: Rule): Outcome<YearsRule> {
            val years = YearsRule()
            val entries = rule.years
            if (entries != null) {
                for (entry in entries) {
                    // Same handling as for weeks: one year, a year range, or failure on a repeat
                    // interval.
                    val outcome = applyRange(
                        IntRange(entry.start, entry.end, entry.interval),
                        years::addSingleYear,
                        years::addRangeYears
                    )
                    if (outcome is Failure) {
                        return Failure(years, outcome.value)
                    }
                }
            }
            return Success(years)
        }

        /**
         * A negative bound counts as absent: start 10 with end -1 adds only 10. When both bounds
         * are present they go to addRange unordered, so any ordering check belongs to the caller.
         * Both missing is reported before an interval, even if the interval is also set.
         */
        @JvmStatic
        fun applyRange(range: IntRange, addSingle: (Int) -> Unit, addRange: (Int, Int) -> Unit): Outcome<String> {
            val start = range.start
            val end = range.end
            if (start < 0 && end < 0) {
                return Failure("No start, no end")
            }
            if (range.interval != 0) {
                return Failure("Intervals in IntRange not supported yet")
            }
            if (start < 0) {
                addSingle(end)
                return Success("Added end")
            }
            if (end < 0) {
                addSingle(start)
                return Success("Added start")
            }
            addRange(start, end)
            return Success("Added range start -> end")
        }
    }
}

// The parser library names some parts of a rule otherwise than this builder reads them.

/** True for a "24/7" rule. */
private val Rule.twentyFourSeven: Boolean
    get() = isTwentyfourseven

/** The modifier (open, closed, off, unknown) of a rule modifier. */
private val RuleModifier.type: RuleModifier.Modifier?
    get() = modifier

private val ch.poole.openinghoursparser.DateRange.start: DateWithOffset
    get() = startDate

/**
 * Nullable, because a single date has no end.
 */
private val ch.poole.openinghoursparser.DateRange.end: DateWithOffset?
    get() = endDate

/** The start date of the range; the parser always sets it, a range without one is rejected. */
private fun ch.poole.openinghoursparser.DateRange.resolve(): DateWithOffset =
    checkNotNull(startDate) { "Date range without start: $this" }

/**
 * Nullable, so that parseDays can map a missing day to -1.
 */
private val WeekDayRange.start: WeekDay?
    get() = startDay

private val WeekDayRange.end: WeekDay?
    get() = endDay

/** True for an open ended time span such as "18:00+". */
private val TimeSpan.openEnded: Boolean
    get() = isOpenEnded

/**
 * applyRange treats a negative week as absent.
 */
private val WeekRange.start: Int
    get() = startWeek

private val WeekRange.end: Int
    get() = endWeek

/**
 * applyRange treats a negative year as absent.
 */
private val ch.poole.openinghoursparser.YearRange.start: Int
    get() = startYear

private val ch.poole.openinghoursparser.YearRange.end: Int
    get() = endYear
