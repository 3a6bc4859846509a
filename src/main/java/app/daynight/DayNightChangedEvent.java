/*
 * Event value that carries whether it is day, with equality and hash based only on that flag, so
 * two events with the same flag compare equal.
 */
package app.daynight;

public final class DayNightChangedEvent {

    public final boolean isDay;

    public DayNightChangedEvent(boolean z) {
        this.isDay = z;
    }

    /**
     * Any object that is not a DayNightChangedEvent, null included, is unequal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DayNightChangedEvent)) {
            return false;
        }
        DayNightChangedEvent other = (DayNightChangedEvent) obj;
        if (this.isDay != other.isDay) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.isDay);
    }

    public final String toString() {
        return "DayNightChangedEvent(isDay=" + this.isDay + ")";
    }
}
