/*
 * Records a track id change as an old and a new id, with equality and hashing based on both
 * values.
 */
package app.events3;

public final class OnRoutePlanSaved {
    public final long oldTrackId;

    public final long newTrackId;

    public OnRoutePlanSaved(long oldTrackId, long newTrackId) {
        this.oldTrackId = oldTrackId;
        this.newTrackId = newTrackId;
    }

    @Override
    public final boolean equals(Object other) {
        // Both ids must match; instanceof also rejects null, so equals(null) is false.
        var result = other instanceof OnRoutePlanSaved && ((OnRoutePlanSaved) other).oldTrackId == this.oldTrackId && ((OnRoutePlanSaved) other).newTrackId == this.newTrackId;
        return result;
    }

    @Override
    public final int hashCode() {
        // For example, old 1 and new 2 give 2 + 31 * 1 = 33, while old 2 and new 1 give 1 + 62 =
        // 63, so the order of the ids matters.
        return Long.hashCode(this.newTrackId) + ((Long.hashCode(this.oldTrackId) * 31));
    }

    @Override
    public final String toString() {
        return "OnRoutePlanSaved(oldTrackId=" + this.oldTrackId + ", newTrackId=" + this.newTrackId + ')';
    }
}
