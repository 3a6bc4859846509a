/*
 * Value event carrying one point index. Two instances are equal exactly when their indexes match.
 */
package app.elmevio;

import v1.HashUtils;

public final class TrackFirstLoaded extends app.elmevio.ElmeVioEvent {
    public final int initialPointIndex;

    public TrackFirstLoaded(int initialPointIndex) {
        this.initialPointIndex = initialPointIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackFirstLoaded)) return false;
        return this.initialPointIndex == ((TrackFirstLoaded) o).initialPointIndex;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so index 7 hashes to 7.
        return Integer.hashCode(this.initialPointIndex);
    }

    @Override
    public String toString() {
        return HashUtils.concat(this.initialPointIndex, "TrackFirstLoaded(initialPointIndex=", ")");
    }
}
