/*
 * Immutable style holding a slim flag and a height derived from it: 32 when slim, 56 otherwise.
 * Equality and hashCode use only slim, which suffices because height follows from it.
 */
package app.dashboard.edit;

import app.holder.AppUtils;

public final class TrackStatsStyle extends AppUtils {
    public final boolean slim;
    public final float height;

    public TrackStatsStyle(boolean slim) {
        this.slim = slim;
        height = slim ? 32.0F : 56.0F;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TrackStatsStyle) {
                TrackStatsStyle other = (TrackStatsStyle) o;
                if (slim == other.slim) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(slim);
    }

    @Override
    public final String toString() {
        return "TrackStats(slim=" + slim + ")";
    }
}
