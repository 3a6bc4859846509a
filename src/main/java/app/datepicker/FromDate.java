/*
 * Filter with only a lower bound: equality and hash go by date alone, and toString prints
 * From(date=...). DateFilter turns it into the pair (date, null) with preset FROM.
 */
package app.datepicker;

import app.camera4.CameraUtils;

public final class FromDate extends DateFilter {
    public final long date;

    public FromDate(long date) {
        this.date = date;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof FromDate) && this.date == ((FromDate) obj).date;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.date);
    }

    @Override
    public final String toString() {
        return CameraUtils.concatLongStrings(this.date, "From(date=", ")");
    }
}
