/*
 * Captures five values from a Track: point count, last point time, waypoint count, total length
 * and a summed time. matches takes a fresh snapshot of a track and compares all five through
 * equals, to tell whether those values changed since this one was taken.
 */
package app.track4;

import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Track;

import app.dialog.MiscUtilsKt;

import hashing.HashUtils;

public final class TrackState {
    public final int pointCount;
    public final long lastPointTime;
    public final int waypointCount;
    public final float totalLength;
    public final float totalTime;

    public TrackState(Track track) {
        int ptSize = track.G0.size();
        this.pointCount = ptSize;
        long lastTime;
        // An empty track records 0 as its last point time.
        if (ptSize > 0) {
            List points = track.G0;
            lastTime = ((Location) points.get(ptSize - 1)).Y;
        } else {
            lastTime = 0L;
        }
        this.lastPointTime = lastTime;

        this.waypointCount = track.I0.size();
        final TrackStats stats = track.L0;
        this.totalLength = stats.d;
        // Three stats fields are summed into one total, so different splits with the same sum
        // compare equal.
        this.totalTime = stats.E0 + stats.Z + stats.F0;
    }

    public boolean matches(Track track) {
        return equals(new TrackState(track));
    }

    @Override
    public boolean equals(Object obj) {
        boolean same;
        if (this == obj) {
            return true;
        }
        // The exact class is compared, and null yields false.
        if (!TrackState.class.equals(obj == null ? null : obj.getClass())) {
            return false;
        }
        TrackState other = (TrackState) obj;
        if (this.pointCount == other.pointCount) {
            same = true;
        } else {
            same = false;
        }
        if (!same) {
            return false;
        }
        if (this.lastPointTime == other.lastPointTime) {
            same = true;
        } else {
            same = false;
        }
        if (!same) {
            return false;
        }
        if (this.waypointCount != other.waypointCount) {
            return false;
        }
        // Floats are compared with ==, so a NaN length never matches and 0.0 equals -0.0.
        if (!(this.totalLength == other.totalLength)) {
            return false;
        }
        if (this.totalTime == other.totalTime) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields with multiplier 31.
        return Float.hashCode(this.totalTime) + HashUtils.hashFloat((MiscUtilsKt.hashWithLong(this.pointCount * 31, this.lastPointTime, 31) + this.waypointCount) * 31, this.totalLength, 31);
    }

    @Override
    public String toString() {
        // totalTime is compared in equals but left out of this text.
        return "TrackState [numOfPoints: " + this.pointCount + ", lastTrackPointTime: " + this.lastPointTime + ", numOfWaypoints: " + this.waypointCount + ", totalLength: " + this.totalLength + "]";
    }
}
