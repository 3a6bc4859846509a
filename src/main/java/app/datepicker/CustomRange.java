/*
 * Immutable date filter holding an explicit pair of long bounds, compared and hashed by both
 * values. DateFilter.getDateRange returns the bounds unchanged as a pair, and getPreset maps this
 * type to CUSTOM.
 */
package app.datepicker;

import app.dispatch20.PathUtils;
import pointer.PointerUtils;

public final class CustomRange extends DateFilter {
    public final long fromDate;
    public final long toDate;

    public CustomRange(long fromDate, long toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomRange)) {
            return false;
        }
        CustomRange customRange = (CustomRange) obj;
        return this.fromDate == customRange.fromDate && this.toDate == customRange.toDate;
    }

    @Override
    public final int hashCode() {
        // The result is 31 times the hash of fromDate plus the hash of toDate, so swapped bounds
        // usually hash differently. For example, fromDate 2 and toDate 5 give 2*31+5 = 67.
        return Long.hashCode(this.toDate) + (Long.hashCode(this.fromDate) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = PointerUtils.builderWithLong(this.fromDate, "Custom(fromDate=", ", toDate=");
        return PathUtils.appendAndBuild(this.toDate, ")", sb);
    }
}
