/*
 * Cuts a track's points into consecutive RecordedSegments that each span one threshold of distance
 * or of time, depending on mode. addLocation2 takes points one at a time. When a step crosses the
 * threshold, it splits the step at an interpolated location or keeps it whole, then closes the
 * full segment with finish. setTrack2 discards earlier segments and checks the track's stats. It
 * then feeds every point with its pause flag, finishes the last segment, and flags the largest and
 * smallest long-enough segments by value. Both methods build on the shared segments list.
 */
package app.track4;

import app.ads.AppHelpers;
import app.layout.compose.ErrorReporter;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import zc.ListFactory;

import geometry.LocationUtils;

import app.holder.AppUtils;

import tracking.PauseChecker;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

public final class TrackSplitter {
    public final SplitMode mode;
    public final double threshold;
    /**
     * Read here only as the negated third argument to finish. Nothing in this class sets it.
     */
    public boolean pauseChanged;
    public ArrayList segments;
    /**
     * No list size can equal the negative default, so segments are uncapped until a caller sets a
     * positive limit.
     */
    public int maxSegments = Integer.MIN_VALUE;
    public int minPoints = 5;
    /**
     * Whether a step that crosses the threshold is split at the interpolated location (the
     * default, which the segment lengths of distance markers and intervals rely on). When false, the
     * whole step goes into the segment, which then ends at the step's own location.
     */
    public boolean interpolate = true;

    public TrackSplitter(SplitMode mode, double threshold) {
        this.mode = mode;
        this.threshold = threshold;
        this.segments = new ArrayList<>();
    }

    /**
     * Returns null on an empty list, so callers must check before finishing.
     */
    public RecordedSegment lastSegment() {
        if (segments.isEmpty()) return null;
        return (RecordedSegment) (AppUtils.getFromEnd(1, this.segments));
    }

    /**
     * Returns false when the caller should stop feeding points: the location is invalid or
     * maxSegments has been reached. Otherwise it returns true.
     */
    public boolean addLocation2(Location location, int trackId, boolean isPause) {
        if (!LocationUtils.isValid(location)) {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 3) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger).b(Logger.a(category, null),
                        "addLocation(" + location + ", " + trackId + ", " + isPause + "), invalid location", null);
            }
            return false;
        }
        // The first valid point only opens a segment. With no previous point there is no step to
        // measure.
        if (this.segments.isEmpty()) {
            RecordedSegment firstSeg = new RecordedSegment(0.0, 0, location);
            this.segments.add(firstSeg);
            return true;
        }

        // Add to last segment
        RecordedSegment cur = lastSegment();
        Location prevLoc = (Location) AppUtils.getFromEnd(1, cur.locations);

        double dist = LocationUtils.distance(prevLoc, location);
        // Time is the difference of the two points' Y values, so the points are expected in time
        // order.
        long time = location.Y - prevLoc.Y;

        // A paused step contributes no distance or time, but its location is still appended.
        if (isPause) {
            dist = 0;
            time = 0;
        }

        // Loops because one long step can cross several thresholds. Each pass closes one segment
        // and continues with the remainder from the cut point.
        while (true) {
            // part of the step that fits into the current segment, or -1 if all of it does
            double ratio = -1.0d;
            switch (this.mode) {
                case DISTANCE:
                    if (!(cur.length() + dist < this.threshold)) {
                        // Example: threshold 1000, segment length 900, step 250 gives ratio 0.4.
                        // The first 100 of the step completes this segment and the remaining 150
                        // carries into the next.
                        ratio = (this.threshold - cur.length()) / dist;
                    }
                    break;
                case TIME:
                    if (!(cur.duration() + time < this.threshold)) {
                        ratio = (this.threshold - cur.duration()) / time;
                    }
                    break;
                default:
                    ErrorReporter.unreachable();
                    return false;
            }

            // The -1 sentinel, and a segment already at or beyond the threshold, both take the
            // whole step without splitting.
            if (ratio <= 0.0d) {
                cur.add(dist, time, location, isPause);
                return true;
            }

            if (!this.interpolate) {
                cur.add(dist, time, location, isPause);
                cur.finish(this, trackId, !this.pauseChanged);
                // At the cap the segment is finished but no successor is opened, and false tells
                // setTrack2 to stop.
                if (this.segments.size() == this.maxSegments) return false;
                // The new segment starts from the running distance and time of the closed one at
                // the step's own location.
                this.segments.add(new RecordedSegment(cur.distance, cur.time, location));
                return true;
            }
            Location interpolationLoc = LocationUtils.interpolate(prevLoc, location, ratio);
            double stepTime = time;

            // The time share is truncated to whole units by the long cast. The interpolated point
            // is never marked as a pause.
            cur.add(dist * ratio, (long) (stepTime * ratio), interpolationLoc, false);
            cur.finish(this, trackId, !this.pauseChanged);

            if (this.segments.size() == this.maxSegments) return false;

            // The remainder uses the same ratio, so distance and time shrink together. Example:
            // 250 × 0.6 leaves 150.
            dist *= 1 - ratio;
            time = (long) (stepTime * (1 - ratio));

            cur = new RecordedSegment(cur.distance, cur.time, interpolationLoc);
            this.segments.add(cur);

            // The next pass measures from the cut point, so a further split interpolates along the
            // leftover part only.
            prevLoc = interpolationLoc;
        }
    }

    /**
     * Leaves segments empty when the track fails the mode's check, so callers see no segments
     * rather than stale ones.
     */
    public void setTrack2(Track track) {
        ILogger defaultLogger = LoggerDefault.a;
        this.segments = new ArrayList<>();

        switch (this.mode) {
            case DISTANCE:
                // Distance mode needs the stats' length to be at least 100.
                if (track.L0.d < 100.0f) {
                    LogCategory category = LogCategory.f;
                    if (category.b.a <= 3) {
                        ILogger logger = Logger.a;
                        (logger != null ? logger : defaultLogger).b(Logger.a(category, null),
                                "setTrack(" + track + "), invalid track, too short", null);
                    }
                    return;
                }
                break;

            case TIME:
                // Time mode needs the stats' time field to be at least 1000.
                if (track.L0.f < 1000) {
                    LogCategory category = LogCategory.f;
                    if (category.b.a <= 3) {
                        ILogger logger = Logger.a;
                        (logger != null ? logger : defaultLogger).b(Logger.a(category, null),
                                "setTrack(" + track + "), invalid track, without valid times", null);
                    }
                    return;
                }
                break;

            default:
                ErrorReporter.unreachable();
                return;
        }

        ArrayList points = track.G0;

        PauseChecker pauseCheck = ListFactory.createPauseChecker(track);

        int trackId = track.K0;

        // minPoints is overwritten from the track before any point is added.
        this.minPoints = AppHelpers.getTrackLineWidth(track);

        int sz = points.size();
        for (int i = 0; i < sz; i++) {
            // Stops at the first false, which is an invalid point or the segment cap. Later points
            // are then dropped.
            if (!addLocation2((Location) points.get(i), trackId, pauseCheck.isPaused(i)))
                break;
        }

        final RecordedSegment lastSeg = lastSegment();
        // The last segment never crossed the threshold inside addLocation2, so it is closed here.
        if (lastSeg != null) lastSeg.finish(this, trackId, !this.pauseChanged);

        // With a single segment, the flags that finish set are left untouched.
        if (this.segments.size() > 1) {
            RecordedSegment biggestSeg = null;
            RecordedSegment smallestSeg = null;

            for (int si = 0, segsSz = this.segments.size(); si < segsSz; si++) {
                final RecordedSegment seg = (RecordedSegment) this.segments.get(si);
                // Clears flags from finish so that only this ranking sets them.
                seg.recording = false;
                seg.paused = false;
                seg.started = false;

                boolean validCurrent = false;

                switch (this.mode) {
                    case DISTANCE:
                        // A segment counts only if it exceeds a fifth of the threshold. Example:
                        // threshold 1000 requires more than 200, which excludes a short trailing
                        // piece.
                        validCurrent = seg.length() > this.threshold * 0.2d;
                        break;

                    case TIME:
                        validCurrent = seg.duration() > this.threshold * 0.2d;
                        break;

                    default:
                        ErrorReporter.unreachable();
                        return;
                }

                // started is reused to mark segments too short to rank.
                seg.started = !validCurrent;

                if (!validCurrent) continue;

                boolean biggestOk;
                if (biggestSeg != null) {
                    biggestOk = seg.value() > biggestSeg.value();
                } else {
                    // Comparing against the infinities lets the first valid segment seed both
                    // extremes. Strict comparisons keep the earliest segment on ties.
                    biggestOk = seg.value() > Double.NEGATIVE_INFINITY;
                }

                if (biggestOk) biggestSeg = seg;

                boolean smallestOk;
                if (smallestSeg != null) {
                    smallestOk = seg.value() < smallestSeg.value();
                } else {
                    smallestOk = seg.value() < Double.POSITIVE_INFINITY;
                }
                if (smallestOk) smallestSeg = seg;
            }

            // exists biggest => recording
            if (biggestSeg != null) {
                biggestSeg.recording = true;
            }

            // exists smallest => paused
            if (smallestSeg != null) {
                smallestSeg.paused = true;
            }
        }
    }
}
