/*
 * Holds parsed rules and builds one day's opening data from them. dayData asks
 * CommonUtils.findTimeSpans for the previous day's times and for the given day's times. It moves
 * the part of yesterday's range that runs past midnight onto the start of today's list. It then
 * turns today's nonzero ranges into minute intervals. A DayData with empty intervals comes back
 * when today's lookup yields null.
 */
package app.schedule;

import app.locus.core.CollectionUtils;
import kotlin.collections.EmptyList;
import app.ui.common.CommonUtils;
import parsing.ParseResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class OpeningHours extends ParseResult {
    public List rules;

    public final String toString() {
        return "Opening hours rules\n" + this.rules;
    }

    public final DayData dayData(Calendar calendar) {
        List list = this.rules;
        // Working on clones leaves the caller's calendar untouched by setFirstDayOfWeek and add. 2
        // is Calendar.MONDAY.
        Calendar calendar2 = (Calendar) calendar.clone();
        calendar2.setFirstDayOfWeek(2);
        Calendar calendar3 = (Calendar) calendar2.clone();
        calendar3.setFirstDayOfWeek(2);
        // Field 5 is Calendar.DAY_OF_MONTH, so this steps back one day and rolls over month and
        // year ends as needed.
        calendar3.add(5, -1);
        TimeList timeList = CommonUtils.findTimeSpans(list, calendar3);
        TimeList schedule = CommonUtils.findTimeSpans(list, calendar2);
        Time carryOver;
        if (timeList != null) {
            // Previous day's range that ends after midnight (between 24:00 and 48:00).
            TimeRange overnight = new TimeRange(new Time(0, 0), new Time(0, 0));
            for (TimeRange range : (ArrayList<TimeRange>) timeList.times) {
                // The bounds are strict, so a range ending exactly at 24:00 carries nothing. When
                // several ranges match, the last one in the list wins. For example, 22:00 to 26:30
                // ends at 1590 minutes, which gives a carry-over up to 02:30.
                if (range.getEnd().totalMinutes() > 1440 && range.getEnd().totalMinutes() < 2880) {
                    overnight = range;
                }
            }
            if (overnight.isZero()) {
                carryOver = new Time(0, 0);
            } else {
                Time end = overnight.getEnd();
                carryOver = new Time(end.getHour() - 24, end.getMinute());
            }
        } else {
            carryOver = new Time(0, 0);
        }
        // The carry-over goes into schedule, the list that ends up in DayData. The intervals below
        // are built from schedule2, a separate findTimeSpans result.
        if (!carryOver.equals(new Time(0, 0)) && schedule != null) {
            schedule.addTime(0, 0, carryOver.getHour(), carryOver.getMinute());
        }
        TimeList schedule2 = CommonUtils.findTimeSpans(list, calendar2);
        if (schedule2 != null && schedule != null) {
            ArrayList arrayList = new ArrayList();
            for (TimeRange timeRange : (List<TimeRange>) CollectionUtils.toList(schedule2.times)) {
                // Zero ranges are skipped, so they never become intervals.
                if (!timeRange.isZero()) {
                    int totalMinutes = timeRange.getStart().totalMinutes();
                    int totalMinutes2 = timeRange.getEnd().totalMinutes();
                    DayInterval dayInterval = new DayInterval();
                    dayInterval.startMin = totalMinutes;
                    dayInterval.endMin = totalMinutes2;
                    arrayList.add(dayInterval);
                }
            }
            return new DayData(list, arrayList, schedule);
        }
        // Reached when either today's lookup is null. The rules are still returned, but with no
        // intervals and a new empty TimeList.
        TimeList emptyTimes = new TimeList();
        return new DayData(list, EmptyList.INSTANCE, emptyTimes);
    }

    /** The opening hours of the calendar's day, as dayData. */
    public final DayData dayDetails(Calendar calendar) {
        return dayData(calendar);
    }

    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof OpeningHours) && this.rules.equals(((OpeningHours) other).rules);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.rules.hashCode();
    }

    /**
     * The tag is passed straight to ParseResult.
     */
    public OpeningHours(int tag) {
        super(tag);
    }
}
