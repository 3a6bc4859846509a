package app.schedule;

import kotlin.collections.CollectionsKt;


import java.util.ArrayList;

public final class DaysRule extends RangeListModel {
    public final ArrayList days;

    public DaysRule() {
        // Default covers day numbers 1 to 7, the MO to SU codes of CalendarConstants.weekdayCodes.
        this(new IntRange(1, 7, 0));
    }

    // The same default range is handed to the base class and kept in the list.
    private DaysRule(IntRange defaultRange) {
        super(defaultRange);
        this.days = CollectionsKt.arrayListOf(new IntRange[]{defaultRange});
    }

    /** Adds the single day (1 = Monday to 7 = Sunday, as CalendarConstants.weekdayCodes). */
    public void addSingleDay(int day) {
        updateRange(days, day, day);
    }

    /** Adds the days from..to. */
    public void addRangeDays(int from, int to) {
        updateRange(days, from, to);
    }

    public String toString() {
        return RangeListModel.describe("Days:", this.days);
    }
}
