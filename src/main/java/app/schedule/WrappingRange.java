package app.schedule;

public abstract class WrappingRange {
    public MonthDayValue start;
    public MonthDayValue end;

    // Checks whether the given month and day lie in the range; a range whose start month
    // is after its end month wraps over the year end.
    public final boolean contains(int month, int day) {
        MonthDayValue v = this.start;
        int startMonth = v.getMonth();
        MonthDayValue v2 = this.end;
        // Both ends are inclusive. Example: start (11, 1), end (2, 28) wraps, so (1, 15) is inside
        // and (5, 1) is not.
        if (startMonth <= v2.getMonth()
                ? (v.getMonth() < month || v.getMonth() <= month && day >= v.getDay()) && v2.getMonth() >= month && (v2.getMonth() > month || day <= v2.getDay())
                : v.getMonth() < month || v.getMonth() <= month && day >= v.getDay() || v2.getMonth() >= month && (v2.getMonth() > month || day <= v2.getDay())) {
            return true;
        }
        return false;
    }
}
