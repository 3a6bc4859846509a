/*
 * Event that wraps a TrackViewState. equals compares the wrapped container by reference, and
 * hashCode uses the container's own hash, which stays consistent because the same instance always
 * hashes equally.
 */
package app.daynight;

import app.container.TrackViewState;

public final class OnNewDataContainer {

    public final TrackViewState dataContainer;

    public OnNewDataContainer(TrackViewState trackViewState) {
        this.dataContainer = trackViewState;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnNewDataContainer)) {
            return false;
        }
        OnNewDataContainer other = (OnNewDataContainer) obj;
        if (this.dataContainer != other.dataContainer) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A null container makes this throw NullPointerException.
        return this.dataContainer.hashCode();
    }

    public final String toString() {
        return "OnNewDataContainer(dc=" + this.dataContainer + ")";
    }
}
