/*
 * Immutable value holding the tracking widget's data: whether it is recording, whether it is
 * paused, the track distance and the track time. equals compares all four fields and compares
 * distance with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
 */
package app.tracking;

import app.dialog.MiscUtilsKt;

import pointer.PointerUtils;

import v1.HashUtils;

public final class WidgetState {
    public final boolean paused;
    public final boolean recording;
    public final double trackDist;
    public final long trackTime;

    /**
     * Takes recording first, then paused, which is the order toString prints them in.
     */
    public WidgetState(boolean recording, boolean paused, double trackDist, long trackTime) {
        this.recording = recording;
        this.paused = paused;
        this.trackDist = trackDist;
        this.trackTime = trackTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WidgetState) {
                WidgetState widgetState = (WidgetState) obj;
                if (this.recording != widgetState.recording || this.paused != widgetState.paused || Double.compare(this.trackDist, widgetState.trackDist) != 0 || this.trackTime != widgetState.trackTime) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds recording, paused and distance in that order through helper calls with factor 31,
        // then adds the hash of the time without multiplying it.
        int hash = MiscUtilsKt.hashWithDouble(HashUtils.combineBoolean(Boolean.hashCode(this.recording) * 31, 31, this.paused), 31, this.trackDist);
        return Long.hashCode(this.trackTime) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WidgetState(recording=");
        sb.append(this.recording);
        sb.append(", paused=");
        sb.append(this.paused);
        sb.append(", trackDist=");
        sb.append(this.trackDist);
        return PointerUtils.appendLongAndBuild(sb, ", trackTime=", this.trackTime, ")");
    }
}
