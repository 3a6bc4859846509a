/*
 * Filter with only an upper bound: equality and hash go by date alone, and toString prints
 * To(date=...). DateFilter turns it into the pair (null, date) with preset TO.
 */
package app.datepicker;

import app.camera4.CameraUtils;

public final class ToDate extends DateFilter {
    public final long date;

    public ToDate(long date) {
        this.date = date;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ToDate) && this.date == ((ToDate) obj).date;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.date);
    }

    @Override
    public final String toString() {
        return CameraUtils.concatLongStrings(this.date, "To(date=", ")");
    }
}
