/*
 * Bundles what OpeningHours.dayData computes for one day: the rule list it searched, the day's
 * minute intervals and the day's time list.
 */
package app.schedule;

import app.dialog.MiscUtilsKt;

import java.util.List;

public final class DayData {
    /**
     * The rule list that was searched, passed through from OpeningHours.rules unchanged.
     */
    public final List rules;
    public final List dayIntervals;
    public final TimeList dayTimesOverlap;

    public DayData(List rules, List intervals, TimeList overlap) {
        this.rules = rules;
        this.dayIntervals = intervals;
        this.dayTimesOverlap = overlap;
    }

    /** The day's open intervals (DayInterval, minutes from midnight). */
    public List<DayInterval> getRanges() {
        return dayIntervals;
    }

    /** The day's time list, with any carry-over from the previous night. */
    public TimeList getStatus() {
        return dayTimesOverlap;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DayData) {
            DayData dayData = (DayData) other;
            if (this.rules.equals(dayData.rules) && this.dayIntervals.equals(dayData.dayIntervals)) {
                // The time list is compared by identity, so only the very same TimeList object
                // makes two DayData equal, even when the rules and intervals match.
                return this.dayTimesOverlap == dayData.dayTimesOverlap;
            }
        }
        return false;
    }

    public int hashCode() {
        // Combines the rules hash times 31 with the interval list through
        // MiscUtilsKt.hashWithList, then adds the time list's own hash.
        return MiscUtilsKt.hashWithList(this.rules.hashCode() * 31, 31, this.dayIntervals) + this.dayTimesOverlap.hashCode();
    }

    public String toString() {
        return "DayData(rules=" + this.rules + ", dayIntervals=" + this.dayIntervals + ", dayTimesOverlap=" + this.dayTimesOverlap + ")";
    }
}
