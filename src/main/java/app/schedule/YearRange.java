package app.schedule;


import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class YearRange extends RangeListModel {

    public final ArrayList years;

    public YearRange() {
        // Default bounds are 1970 and 2100, with 0 passed as the third IntRange argument.
        this(new IntRange(1970, 2100, 0));
    }

    // The same range instance goes to the superclass and into the list.
    private YearRange(IntRange range) {
        super(range);
        years = CollectionsKt.arrayListOf(new IntRange[] {range});
    }

    /** Adds the single year; the default range is dropped by the first added range. */
    public final void addSingleYear(int year) {
        updateRange(years, year, year);
    }

    /** Adds the years from..to. */
    public final void addRangeYears(int from, int to) {
        updateRange(years, from, to);
    }

    @Override
    public final String toString() {
        return RangeListModel.describe("Years:", years);
    }

}
