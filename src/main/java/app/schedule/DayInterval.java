/*
 * A mutable pair of minute offsets from midnight with value equality, filled in field by field by
 * OpeningHours.dayData.
 */
package app.schedule;

import v1.HashUtils;

public final class DayInterval {
    /**
     * Nothing here bounds or orders the values, so 08:30 to 17:00 is startMin 510, endMin 1020.
     * Since the fields stay writable, changing one after the object is put in a hash set changes
     * its hashCode.
     */
    public int startMin;
    public int endMin;

    /** Start in minutes from midnight. */
    public int getStart() {
        return startMin;
    }

    /** End in minutes from midnight. */
    public int getEnd() {
        return endMin;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DayInterval)) {
            return false;
        }
        DayInterval dayInterval = (DayInterval) other;
        if (this.startMin != dayInterval.startMin) {
            return false;
        }
        return this.endMin == dayInterval.endMin;
    }

    public int hashCode() {
        // Computed as 31 * start + end.
        return Integer.hashCode(this.endMin) + (Integer.hashCode(this.startMin) * 31);
    }

    public String toString() {
        return HashUtils.formatIntPair(this.startMin, this.endMin, "DayInterval(startMin=", ", endMin=", ")");
    }
}
