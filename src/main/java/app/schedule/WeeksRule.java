package app.schedule;

import kotlin.collections.CollectionsKt;


import java.util.ArrayList;

public final class WeeksRule extends RangeListModel {
    public final ArrayList weeks;
    public boolean enabled;

    public WeeksRule() {
        // Default is the week range 1 to 53 with interval 0; enabled starts false.
        this(new IntRange(1, 53, 0));
    }

    // The same default range is handed to the base class and kept in the list.
    private WeeksRule(IntRange defaultRange) {
        super(defaultRange);
        this.weeks = CollectionsKt.arrayListOf(new IntRange[]{defaultRange});
    }

    /** True once a week range was entered. */
    public boolean isSet() {
        return enabled;
    }

    /** Adds the single week of year and marks the weeks as entered. */
    public void addSingleWeek(int week) {
        updateRange(weeks, week, week);
        enabled = true;
    }

    /** Adds the weeks from..to and marks the weeks as entered. */
    public void addRangeWeeks(int from, int to) {
        updateRange(weeks, from, to);
        enabled = true;
    }

    public String toString() {
        return RangeListModel.describe("Weeks:", this.weeks);
    }
}
