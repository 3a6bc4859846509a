/*
 * Alert that carries the ErrorInfo of a failed track load.
 */
package app.navigation2;

import app.error.ErrorInfo;

import datastore.MessageFormatter;

/** Failed to load track. */
public final class TrackLoadError extends AlertOwner {

    public final ErrorInfo info;

    public TrackLoadError(ErrorInfo info) {
        this.info = info;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TrackLoadError)) return false;
        TrackLoadError other = (TrackLoadError) obj;
        // Equal only when both hold the same ErrorInfo object, which keeps hashCode consistent.
        return this.info == other.info;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null info; the constructor does not check it.
        return this.info.hashCode();
    }

    @Override
    public final String toString() {
        return MessageFormatter.format("TrackLoadError(info=", this.info, ")");
    }
}
