package app.schedule;

import java.util.List;

/**
 * Base of the calendar-rule parts (years, dates, weeks, days, times): each part keeps a list of
 * ranges that starts with the part's default range (for example years 1970 to 2100, days 1 to 7,
 * or the "no time" range). The default stands until the first range is added.
 */
public abstract class RangeListModel {

    /** The range the part's list starts with. */
    protected final Object defaultRange;

    protected RangeListModel(Object defaultRange) {
        this.defaultRange = defaultRange;
    }

    /**
     * Adds a range to the list. When the list still holds only the default range, the default is
     * dropped first, so the list then holds just the entered ranges.
     */
    @SuppressWarnings("unchecked")
    public final void addRange(Object range, List list) {
        if (list.size() == 1 && list.get(0) != null && list.get(0).equals(defaultRange)) {
            list.clear();
        }
        list.add(range);
    }

    /**
     * Adds the range from..to (interval 0) to the list of IntRanges, the same way as addRange: a
     * default still standing alone is replaced.
     */
    public final void updateRange(List list, int from, int to) {
        addRange(new IntRange(from, to, 0), list);
    }

    /** Text for toString: the label, then the ranges, e.g. "Days:[IntRange(start=1, ...)]". */
    public static String describe(String label, List list) {
        return label + list;
    }

    /**
     * True when value lies in one of the IntRanges of the list, both ends included. A range with
     * a positive interval matches only every interval-th value from its start.
     */
    public static boolean containsValue(int value, List ranges) {
        for (Object item : ranges) {
            if (!(item instanceof IntRange)) {
                continue;
            }
            IntRange range = (IntRange) item;
            if (value < range.start || value > range.end) {
                continue;
            }
            if (range.interval <= 0 || (value - range.start) % range.interval == 0) {
                return true;
            }
        }
        return false;
    }
}
