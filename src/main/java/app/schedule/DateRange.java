/*
 * A month-and-day range whose equality and hash come from its two end dates, while the containment
 * test, including wrap over the year end, comes from WrappingRange.
 */
package app.schedule;

public final class DateRange extends WrappingRange {
    public final MonthDay startDate;
    public final MonthDay endDate;

    public DateRange(MonthDay start, MonthDay end) {
        // The same dates go into the inherited fields read by contains and into the final fields
        // read by equals, hashCode and toString. The inherited fields are public and can be
        // reassigned, which changes contains without changing equality.
        this.start = start;
        this.end = end;
        this.startDate = start;
        this.endDate = end;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DateRange) {
                DateRange dateRange = (DateRange) other;
                if (this.startDate.equals(dateRange.startDate) && this.endDate.equals(dateRange.endDate)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computed as 31 * hash(start) + hash(end).
        return this.endDate.hashCode() + (this.startDate.hashCode() * 31);
    }

    public String toString() {
        return "DateRange(start=" + this.startDate + ", end=" + this.endDate + ")";
    }
}
