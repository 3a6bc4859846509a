/*
 * Value type wrapping a single int index. Equality compares only the index, and the hash is
 * Integer.hashCode of the index, which is the index itself. toString is built by HashUtils.format
 * from the index and a fixed prefix and suffix.
 */
package app.chart;

import v1.HashUtils;

/**
 * Identifies the location of a selected point within the track chart.
 */
public final class SelectedLocation {
    public final int index;

    public SelectedLocation(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SelectedLocation)) {
            return false;
        }
        SelectedLocation other = (SelectedLocation) o;
        return this.index == other.index;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public String toString() {
      return HashUtils.format(this.index, "SelectedLocation(index=", ")");
    }
}
