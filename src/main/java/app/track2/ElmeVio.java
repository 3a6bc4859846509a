/*
 * Builds a track's location list and running statistics, and rebuilds both after edits. addPoint5
 * validates a location and compares it with the previous one unless the segment markers say it
 * opens a segment. It then updates the totals in track.L0 and only after that appends to track.G0.
 * Altitude is summed lazily through an anchor in lastAltitude and segmentDistance, so
 * applyLastAltitude must run after a batch of additions. deletePointRange and refreshStats2 clear
 * the track and replay the kept locations through addPoint5, re-marking each one as it lands.
 */
package app.track2;

import app.ads.AppHelpers;

import app.dispatch.DispatchAction;

import v1.HashUtils;

import app.layout.compose.ErrorReporter;

import zc.ListFactory;

import kotlin.collections.ArraysKt;
import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;

import app.map.util.LocusUtils;

import app.mapitems.FileAgeInfo;

import app.notify2.SqliteHelper;

import app.activity5.Activity2;
import app.activity5.CurvePoint;

import app.track2.ids.IdSet;
import app.track2.markers.PointMarkers;

import app.track4.TrackPair;

import app.util11.MultiRoleHelper;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import datastore.MessageFormatter;

import geometry.LocationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import util.ThrowHelpers;

import pointer.PointerUtils;

public final class ElmeVio {

    public final Track track;
    public final DispatchAction profileProvider;

    /**
     * Indices of marked locations, kept ascending by markPoint and reversePoints and mirrored into
     * track.H0 by applyMarkers; addPoint5 asks it whether the next index opens a segment.
     */
    public PointMarkers pointMarkers;
    /**
     * Altitude of the current anchor. Float.MAX_VALUE means no anchor yet, which makes addPoint5
     * adopt the next known altitude and makes applyLastAltitude do nothing.
     */
    public float lastAltitude;
    /**
     * Distance covered since the anchor was set; it is flushed together with the altitude change
     * and zeroed by resetAnchor.
     */
    public float segmentDistance;
    /**
     * Previous reading from loc.k(), or null after a segment start so the first reading adds
     * nothing to tStats.V0.
     */
    public Integer lastCadence;

    public ElmeVio(
            Track track,
            DispatchAction profileProvider,
            Function1 editBatch) {
        this.track = track;
        this.profileProvider = profileProvider;

        // Markers are read from the track before editBatch runs, so a batch that adds points
        // respects the existing segment starts.
        this.pointMarkers = ListFactory.markersOf(track);
        this.lastAltitude = Float.MAX_VALUE;

        // Run the edit batch, then fold in the pending altitude change
        if (editBatch != null) {
            editBatch.invoke(this);
        }
        if (editBatch != null) {
            applyLastAltitude();
        }
    }

    // Append one recorded point. Returns true when appended.
    public boolean addPoint5(Location loc, boolean forceAdd) {
        // Logging here and below follows one pattern: a message is built only when category.b.a is
        // at most the given level, and Logger.a is used when set, else LoggerDefault.a.
        ILogger logger = LoggerDefault.a;
        LogCategory category = LogCategory.f;

        // Validate coordinates
        if (!LocationUtils.isValid(loc)) {
            if (category.b.a <= 5) {
                ILogger currentLog = Logger.a;
                if (currentLog == null) {
                    currentLog = logger;
                }
                logger = currentLog;
                logger.c(
                        Logger.a(category, null),
                        "addPoint(" + loc + "), attempt to add invalid point, invalid coordinates",
                        null);
            }
            return false;
        }

        // Count before appending, which is also the index the new location will get; startsSegment
        // is asked about that index.
        final int size = track.G0.size();
        final TrackStats tStats = track.L0;
        final Float locSpeed = loc.l();
        // A missing reported speed counts as 0, so it passes the 500 limit and the threefold check
        // below.
        final float pointSpeed = locSpeed != null ? locSpeed : 0.0f;

        // true when this point opens a new segment
        final boolean isFirstPoint = pointMarkers.startsSegment(size);
        Float lastAltDiff = null;
        long diffTime = 0L;
        float distance = 0.0f;
        float speed = 0.0f;
        boolean isMoving = false;
        Location lastPoint = null;
        float effectiveSpeed = pointSpeed;
        long effectiveDiffTime;

        // With an empty track or at a segment start there is no previous location, so distance,
        // gap and computed speed stay 0 and lastPoint stays null, which selects the
        // single-location branches below.
        if (size > 0 && !isFirstPoint) {
            lastPoint = track.G0.get(size - 1);
            distance = (float) LocationUtils.distance(loc, lastPoint);

            Number num2 = lastPoint.d();
            Number num3 = loc.d();
            if (num2 != null && num3 != null) {
                lastAltDiff = (float) (num3.doubleValue() - num2.doubleValue());
            }
            diffTime = loc.Y - lastPoint.Y;

            // A negative gap, a zero timestamp on the new location, or a zero timestamp on a
            // previous location that is not the only one all set the gap to 0, so no time or speed
            // comes from it.
            if (diffTime < 0 || loc.Y == 0L ||
                    (lastPoint.Y == 0L && size > 1)) {
                diffTime = 0L;
            }
            // The same place with no usable gap counts as a duplicate and is rejected before any
            // state changes, unless forceAdd is set.
            if (!forceAdd && distance == 0.0f && diffTime == 0L) {
                LogCategory dupeCat = LogCategory.f;
                if (dupeCat.b.a <= 2) {
                    ILogger currentLog = Logger.a;
                    if (currentLog == null) currentLog = logger;
                    currentLog.verbose(
                            Logger.a(dupeCat, null),
                            "addPoint(" + loc + ", " + forceAdd + "), duplicate point, " +
                                    "diffDist: " + distance +
                                    ", diffTime: " + diffTime + ", size: " + size);
                }
                return false;
            }

            // Distance 10 over diffTime 4000 gives 10 / 4.0 = 2.5, above 0.25, so the step counts
            // as moving; a zero gap gives speed 0 and no movement.
            speed = (diffTime > 0) ? (distance / (float)(diffTime / 1000.0)) : 0.0f;
            isMoving = speed > 0.25f;

            effectiveDiffTime = diffTime;
            effectiveSpeed = pointSpeed;
        } else {
            effectiveDiffTime = diffTime;
        }

        // This applies to the reported speed, including on a segment's first location, and the
        // rejection still happens before any total is touched.
        if (pointSpeed > 500.0f) {
            if (category.b.a <= 5) {
                ILogger currentLog = Logger.a;
                if (currentLog == null) currentLog = logger;
                currentLog.c(
                        Logger.a(category, null),
                        "addPoint(" + loc + ", " + forceAdd +
                                "), point with corrupted speed: " + pointSpeed +
                                ", content: " + size,
                        null);
            }
            return false;
        }

        // A reported speed above three times the computed one is replaced: computed 2.0 and
        // reported 7.0 give 7.0 > 6.0, so 2.0 feeds the maximum below.
        if (lastPoint != null && pointSpeed > speed * 3.0f) {
            effectiveSpeed = speed;
        }

        // Distance and gap are added only between locations of one segment; the moving totals take
        // the step only when the computed speed exceeded 0.25.
        if (!isFirstPoint) {
            tStats.d += distance;
            tStats.m(Math.abs(effectiveDiffTime) + tStats.f);
            if (isMoving) {
                tStats.e += distance;
                long timeM = tStats.X;
                tStats.X = Math.abs(timeM + Math.abs(effectiveDiffTime));
            }
        }

        // At a segment start the previous segment's pending altitude is flushed first, while
        // track.G0 still ends with that segment. The anchor then moves to this location's
        // altitude, or to Float.MAX_VALUE when it has none.
        if (isFirstPoint) {
            applyLastAltitude();
            float startAlt = Float.MAX_VALUE;
            Number startAltNum = loc.d();
            if (startAltNum != null) {
                startAlt = (float) startAltNum.doubleValue();
            }
            resetAnchor(startAlt);
        } else if (lastAltitude == Float.MAX_VALUE) {
            Number curAltNum = loc.d();
            if (curAltNum != null) {
                resetAnchor((float) curAltNum.doubleValue());
            }
        } else {
            segmentDistance += distance;
            Number anchorAltNum = loc.d();
            if (anchorAltNum != null) {
                double currAlt = anchorAltNum.doubleValue();
                double altDiffValue = currAlt - lastAltitude;
                // Anchor 100, threshold 5 and altitude 106 give 6 > 5, so the gathered distance
                // goes to accumulateSpeedStats with +6 and 106 becomes the new anchor; smaller
                // changes keep accumulating distance.
                if (Math.abs(altDiffValue) > AppHelpers.getTrackLineWidth(track)) {
                    accumulateSpeedStats(track.L0, segmentDistance, (float) altDiffValue);
                    resetAnchor((float) currAlt);
                }
            }
        }

        // Running maximum of the trusted speed, so a replaced reported speed cannot raise it.
        if (effectiveSpeed > tStats.Y) {
            tStats.Y = effectiveSpeed;
        }

        Number altitudeNum = loc.d();
        if (altitudeNum != null) {
            double altVal = altitudeNum.doubleValue();
            // Minimum and maximum cover every appended location that has an altitude, across all
            // segments.
            tStats.E0 = (float) Math.min(tStats.E0, altVal);
            tStats.Z = (float) Math.max(tStats.Z, altVal);
        }

        // Within a segment, the values under keys 21 and 20 are averaged with the previous
        // location's values by integer division, so 100 and 111 give 105, which is passed with the
        // gap to tStats.a or tStats.b.
        if (!isFirstPoint && lastPoint != null) {
            Number lastHRNum = lastPoint.f((byte) 21);
            Number htNum = loc.f((byte) 21);
            if (lastHRNum != null && htNum != null) {
                int avhr = (lastHRNum.shortValue() + htNum.shortValue()) / 2;
                tStats.a(htNum.shortValue(), effectiveDiffTime, avhr);
            }

            Number lastBatNum = lastPoint.f((byte) 20);
            Number htBatNum = loc.f((byte) 20);
            if (lastBatNum != null && htBatNum != null) {
                int avb = (lastBatNum.shortValue() + htBatNum.shortValue()) / 2;
                tStats.b(htBatNum.shortValue(), effectiveDiffTime, avb);
            }

            Number topAlt0Num = lastPoint.e((byte) 24);
            Number topAlt1Num = loc.e((byte) 24);
            if (topAlt0Num != null && topAlt1Num != null) {
                float avt = (topAlt0Num.floatValue() + topAlt1Num.floatValue()) / 2.0f;
                // The cast binds to avt alone, so the average is truncated before it is scaled by
                // the gap in seconds: 12.7 over a gap of 3000 adds 12 * 3.0 = 36 to S0.
                tStats.S0 += (int) avt * (effectiveDiffTime / 1000.0);
                tStats.T0 += effectiveDiffTime;
                tStats.U0 = Math.max(
                        tStats.U0, (int) topAlt1Num.floatValue());
            }
        } else {
            // A segment's first location reports its values with a zero gap and a zero average,
            // and it can only raise U0.
            Number loc1Num = loc.f((byte) 21);
            if (loc1Num != null) {
                tStats.a(loc1Num.shortValue(), 0L, 0);
            }
            Number loc2Num = loc.f((byte) 20);
            if (loc2Num != null) {
                tStats.b(loc2Num.shortValue(), 0L, 0);
            }
            Number loc3Num = loc.e((byte) 24);
            if (loc3Num != null) {
                int tr = (int) loc3Num.floatValue();
                tStats.S0 += 0.0;
                tStats.T0 += 0L;
                tStats.U0 = Math.max(tStats.U0, tr);
            }
        }

        // Only rises are summed: 100 then 130 adds 30, while a drop to 20 adds nothing and makes
        // 20 the new base.
        if (isFirstPoint) {
            lastCadence = null;
        }
        Number cadenceNum = loc.k();
        if (cadenceNum != null) {
            int cadence = cadenceNum.intValue();
            Integer lastCad = lastCadence;
            if (lastCad != null && cadence > lastCad) {
                int delta = cadence - lastCad;
                tStats.V0 += delta;
            }
            lastCadence = cadence;
        }

        // W0 is set once any location has a key-23 value, and X0 and Y0 keep that value's minimum
        // and maximum.
        Number gradeNum = loc.e((byte) 23);
        if (gradeNum != null) {
            float grade = gradeNum.floatValue();
            tStats.W0 = true;
            tStats.X0 = Math.min(tStats.X0, grade);
            tStats.Y0 = Math.max(tStats.Y0, grade);
        }

        // profileProvider is invoked for each non-first location; a null pair skips the energy
        // estimate but not the append.
        if (!isFirstPoint) {
            TrackPair pPair = (TrackPair) profileProvider.invoke();
            if (pPair != null) {
                Short heartRate = loc.f((byte) 20);
                double energy = 0.0;

                // Without a key-20 value, the estimate needs an altitude change and uses the
                // activity curve. With such a value it uses the owner-based formula, and with
                // neither, energy stays 0.
                if (heartRate == null && lastAltDiff != null) {
                    // slope is the rise over the step distance, or 0 for a zero step.
                    float slope = (distance > 0.0f) ?
                            (lastAltDiff / distance) : 0.0f;
                    Activity2 activity = pPair.first;

                    // MET value for the current speed, interpolated from the activity's curve
                    List<CurvePoint> mets = activity.getPoints();
                    int metCount = mets.size();
                    float ef;
                    // An empty curve or one with no enclosing pair falls back to 1.0, one point
                    // gives its own value, and speeds beyond either end take that end's value; the
                    // clamping assumes points sorted by ascending speed.
                    if (metCount == 0) {
                        LogCategory metCat = LogCategory.f;
                        if (metCat.b.a <= 5) {
                            ILogger currentLog = Logger.a;
                            if (currentLog == null) currentLog = logger;
                            String message = PointerUtils.concatFloat(
                                    "computeBasicMet(", speed, "), mets are not defined");
                            currentLog.c(Logger.a(metCat, null), message, null);
                        }
                        ef = 1.0f;
                    } else if (metCount == 1) {
                        ef = mets.get(0).second;
                    } else if (speed < mets.get(0).first) {
                        ef = mets.get(0).second;
                    } else if (speed > mets.get(metCount - 1).first) {
                        ef = mets.get(metCount - 1).second;
                    } else {
                        int lastI = metCount - 1;
                        CurvePoint lastValue = null, nextValue = null;

                        for (int i = 0; i < lastI; ++i) {
                            lastValue = mets.get(i);
                            nextValue = mets.get(i + 1);

                            // The loop stops at the first pair whose speeds enclose the current
                            // speed, ends included; otherwise both values end up null.
                            if (speed >= lastValue.first && speed <= nextValue.first) {
                                break;
                            }

                            lastValue = null;
                            nextValue = null;
                        }

                        if (lastValue != null) {
                            float speedPrimitive = speed - lastValue.first;
                            // speedDiff is the fraction across the enclosing pair: points at
                            // speeds 1 and 3 with speed 2 give (2 - 1) / (3 - 1) = 0.5, which is
                            // handed to SqliteHelper.lerp with both values.
                            float speedDiff = speedPrimitive / (nextValue.first - lastValue.first);
                            float lastMet = lastValue.second;

                            ef = SqliteHelper.lerp(
                                    nextValue.second, lastMet, speedDiff, lastMet);
                        } else {
                            LogCategory metCat = LogCategory.f;
                            if (metCat.b.a <= 5) {
                                ILogger currentLog = Logger.a;
                                if (currentLog == null) currentLog = logger;
                                String message = "computeBasicMet(" + speed +
                                        "), unable to get valid min/max mets for ID: " + activity.id;
                                currentLog.c(Logger.a(metCat, null), message, null);
                            }
                            ef = 1.0f;
                        }
                    }

                    // A factor of exactly 1.0, whether a fallback or a curve value, bypasses
                    // activity.modifier and the slope.
                    double met = ef == 1.0f ? (double) ef : activity.modifier.apply(ef, slope);
                    // Factor 4, maxScale 70000 and a gap of 1800000 give 4 * 70 * 0.5 = 140, which
                    // is then multiplied by the fixed constant.
                    energy = met *
                            (pPair.second.maxScale / 1000.0) *
                            (effectiveDiffTime / 3600000.0) *
                            4184.999960400537;
                } else if (heartRate != null) {
                    short hr = heartRate;
                    FileAgeInfo pInfo = pPair.second;
                    double age  = pInfo.ageYears;
                    double weight = pInfo.maxScale / 1000.0f;
                    double weightExpr, ageCoefficient, baseOffset;

                    // Only owner ordinals 0 and 1 have coefficients. Any other ordinal calls
                    // ErrorReporter.throwUnexpected, and if that returns, the location is not
                    // appended while the totals changed above stay changed.
                    int genderOrdinal = pInfo.owner.ordinal();
                    if (genderOrdinal != 0) {
                        if (genderOrdinal != 1) {
                            ErrorReporter.throwUnexpected();
                            return false;
                        }
                        weightExpr = (weight * -0.1263) + (age * 0.074);
                        ageCoefficient = 0.4472;
                        baseOffset = 20.4022;
                    } else {
                        weightExpr = (weight * 0.1988) + (age * 0.2017);
                        ageCoefficient = 0.6309;
                        baseOffset = 55.0969;
                    }
                    // The bracket is multiplied by 1000 and by the gap over 60000, so a gap of
                    // 120000 counts the bracket times 2000.
                    energy = (weightExpr + (ageCoefficient * hr) -
                            baseOffset) * 1000.0 * effectiveDiffTime / 60000.0;
                }
                // The estimate is truncated to int before it is added, so each location drops its
                // fraction.
                tStats.O0 += (int) energy;
            }
        }

        // Appending last keeps size equal to the new index and keeps every rejected location out
        // of the list.
        track.G0.add(loc);

        // tStats.b takes Y only when the list was empty, while tStats.c takes the latest Y and
        // tStats.a the new count.
        if (size == 0) {
            tStats.b = loc.Y;
        }
        tStats.c = loc.Y;
        tStats.a = track.G0.size();

        return true;
    }

    /**
     * Distance 100 with altDiff 3 gives grade 0.03, so 100 goes to H0 and 3 to I0. With altDiff 1
     * the grade is 0.01, so the distance goes to F0 but the 1 still goes to I0, because the
     * altitude bands end at 0.0001.
     */
    public static void accumulateSpeedStats(
            TrackStats tStats, float distance, float altDiff) {
        // With no distance there is no grade, so only the altitude change is booked, positive to
        // I0 and negative to K0. A zero change books nothing, which makes a repeated flush
        // harmless.
        if (distance <= 0.0f) {
            if (altDiff > 0.0f) {
                tStats.I0 += altDiff;
            } else if (altDiff < 0.0f) {
                tStats.K0 += altDiff;
            }
            return;
        }

        float grade = (altDiff / distance);
        if (grade > 0.02f) {
            tStats.H0 += distance;
        } else if (grade < -0.02f) {
            tStats.J0 += distance;
        } else {
            tStats.F0 += distance;
        }

        if (grade > 1.0E-4f) {
            tStats.I0 += altDiff;
        } else if (grade < -1.0E-4f) {
            tStats.K0 += altDiff;
        } else {
            tStats.G0 += altDiff;
        }
    }

    // Drop all points and reset stats; markers too unless kept
    public void clearPoints(boolean keepMarkers) {
        // New lists replace track.I0 and track.H0 rather than clearing them, so references to the
        // old lists held elsewhere keep their contents.
        if (!keepMarkers) {
            ArrayList<Point> newList = new ArrayList<Point>();
            track.I0 = newList;
            track.H0 = new ArrayList<Integer>();
        }

        // pointMarkers, the altitude anchor and lastCadence are left alone here; each caller
        // resets them before replaying.
        ArrayList<Location> newPoints = new ArrayList<Location>();
        track.G0 = newPoints;

        track.L0.l();
    }

    /**
     * Attaches a Point without touching track.G0 or its nav index. After setting byte 52 and
     * linking the Point to the track, a negative id is replaced by one computed from its location
     * and point.b.
     */
    public void appendPoint(Point point) {
        LocusUtils.setGeoDataByte(
                point, (byte) 52);

        point.u(track);

        if (point.a < 0L) {
            Location pLoc = point.G0;
            point.a = LocationUtils.computeId(
                    pLoc.Z, pLoc.E0, point.b);
        }
        track.I0.add(point);
    }

    // Add one record
    public void insertPoint(Point point, boolean atEnd,
            boolean isBatch) {
        appendPoint(point);

        // When the location is accepted, the nav index is that location's index, for example 7
        // once track.G0 holds 8; a rejected location falls through.
        if (atEnd) {
            boolean wasAdded = addPoint5(point.G0, false);
            if (wasAdded) {
                int totalPoints = track.G0.size();
                LocusUtils.setNavIndex(
                        point, totalPoints - 1);
                return;
            }
        }
        // Outside a batch, an unplaced point gets nav index -1; within a batch its existing nav
        // index is left as it is.
        if (!isBatch) {
            LocusUtils.setNavIndex(point, -1);
        }
    }

    // Remove the points in [start, end] and rebuild the track from the rest
    public MultiRoleHelper deletePointRange(int start, int end) {
        ILogger logger = LoggerDefault.a;
        LogCategory category = LogCategory.f;

        if (category.b.a <= 3) {
            ILogger currentLog = Logger.a;
            if (currentLog == null) currentLog = logger;
            logger = currentLog;
            String name = PointerUtils.buildIndexed(start, end,
                    "deletePointsReplay(", ", ", "), points:");
            com.google.android.gms.internal.measurement.z6_2.u(name, track.G0.size(),
                    logger, Logger.a(category, null), null);
        }

        // The range is inclusive and must lie inside track.G0; anything else is logged and returns
        // null with nothing changed.
        if (start < 0 || end >= track.G0.size() ||
                end < start) {
            int size = track.G0.size();
            logger = LoggerDefault.a;
            category = LogCategory.f;
            if (category.b.a <= 6) {
                ILogger currentLog = Logger.a;
                if (currentLog == null) currentLog = logger;
                logger = currentLog;
                String name = PointerUtils.buildIndexed(start, end,
                        "deletePointsReplay(", ", ", "), points:");
                String text = HashUtils.concatInt(
                        size, ", invalid index",
                        name);
                logger.d(Logger.a(category, null), text, null);
            }
            return null;
        }
        // Locations and markers are captured before clearPoints replaces the lists.
        final List<Location> keepPoints = new ArrayList<Location>(track.G0);
        final PointMarkers keepMarkers = pointMarkers;
        app.track2.ids.IdSet ignoreSet;

        final List<Point> safePoints = new ArrayList<Point>();
        Object obj = null;
        ignoreSet = new app.track2.ids.IdSet(obj);
        final List<Point> removedPoints = new ArrayList<Point>();

        List<Point> iPoints = track.I0;
        Iterator<Point> iIt = iPoints.iterator();
        while (iIt.hasNext()) {
            Point point = iIt.next();
            int navIndex = LocusUtils.getNavIndex(point);
            // A negative nav index is not tied to a location and is kept unchanged. One inside the
            // range is removed and returned, and one after it shifts down by the range length, so
            // deleting 2 to 4 moves 7 to 4.
            if (navIndex < 0) {
                safePoints.add(point);
            } else if (start <= navIndex && navIndex <= end) {
                removedPoints.add(point);
            } else {
                LocusUtils.setNavIndex(point,
                        navIndex < start ? navIndex : navIndex - (end - start + 1));
                safePoints.add(point);
            }
        }

        // Everything is reset as for a fresh track, so the replay below recomputes the statistics
        // from the kept locations alone.
        clearPoints(false);
        pointMarkers = PointMarkers.EMPTY;
        resetAnchor(Float.MAX_VALUE);
        lastCadence = null;

        int n = keepPoints.size();
        for (int i = 0; i < n; i++) {
            Location loc = keepPoints.get(i);
            int index = keepMarkers.contains(i) ? 1 : 0;
            // A deleted location contributes only its X id to ignoreSet. Kept locations are
            // re-added, and addPoint5 may still reject one that became a duplicate of its new
            // neighbour.
            if (start <= i && i <= end) {
                ignoreSet.add(loc.X);
            } else {
                addPoint5(loc, false);
            }
            // Marking after the add puts the mark on the newest kept location, so the next
            // addPoint5 sees the segment start. A marked deleted location passes its mark to the
            // last kept one before it, or to none when nothing is kept yet.
            if (index != 0) markLastPoint();
        }

        // Re-attach the preserved points with their
        // updated nav indices.
        for (Point p : safePoints) {
            appendPoint(p);
        }

        // Flushes the altitude still pending at the end of the replay.
        applyLastAltitude();

        logger = LoggerDefault.a;
        category = LogCategory.f;

        if (category.b.a <= 3) {
            ILogger currentLog = Logger.a;
            if (currentLog == null) currentLog = logger;
            logger = currentLog;
            int ignoreCount = ignoreSet.count;
            long[] ids = ignoreSet.values();
            String idsText = ArraysKt.joinToString(ids, ", ", "", "", -1, "...", null);
            StringBuilder sb = new StringBuilder();
            sb.append(PointerUtils.buildIndexed(start, end,
                    "deletePointsReplay(", ", ", "), delete ")).append(ignoreCount).append(" loc(s), ids: ");
            sb.append(idsText);
            logger.b(Logger.a(category, null), sb.toString(), null);
        }
        // Carries the deleted location ids and the detached Points back to the caller.
        return new MultiRoleHelper(ignoreSet, removedPoints);
    }

    // Finish the segment flow, folding in the
    // tail altitude delta.
    public void applyLastAltitude() {
        // Finds the last location that has an altitude, books the distance and climb since the
        // anchor, and re-anchors there with distance 0, so a second call books nothing.
        if (lastAltitude != Float.MAX_VALUE) {
            List<Location> points = track.G0;
            Location loc = null;
            for (ListIterator<Location> it = points.listIterator(points.size()); it.hasPrevious(); ) {
                loc = it.previous();
                if (loc.d() != null) {
                    break;
                }
                loc = null;
            }

            if (loc != null) {
                Number altitudeNum = loc.d();
                if (altitudeNum != null) {
                    float alt = (float) altitudeNum.doubleValue();
                    TrackStats stats = track.L0;
                    accumulateSpeedStats(
                            stats, segmentDistance, alt - lastAltitude);
                    resetAnchor(alt);
                }
            }
        }
    }

    // Replace pointMarkers with a new set
    public void applyMarkers(PointMarkers newPointMarkers) {
        pointMarkers = newPointMarkers;

        int[] MARK = newPointMarkers.indices;
        // track.H0 receives a boxed copy of the indices, so it matches pointMarkers after every
        // marker change.
        track.H0 = CollectionsKt.arrayListOf(
                kotlin.collections.ArraysKt.toTypedArray(Arrays.copyOf(MARK, MARK.length)));
    }

    // Reset both segment trackers
    public void resetAnchor(float altitude) {
        lastAltitude = altitude;
        segmentDistance = 0.0f;
    }

    // Mark the last point
    public void markLastPoint() {
        int index = CollectionsKt.getLastIndex(track.G0);
        markPoint(index);
    }

    // Mark the point at the index
    public void markPoint(int index) {
        // Indices outside track.G0 are ignored, which also covers markLastPoint on an empty track,
        // where the last index is -1.
        if (index < 0 || index > CollectionsKt.getLastIndex(track.G0)) {
            return;
        }

        PointMarkers pointMarkers = this.pointMarkers;
        int[] MARK = pointMarkers.indices;

        PointMarkers newPointMarkers;
        // A present index leaves the markers unchanged; an index past the largest mark is
        // appended, which keeps ascending order without sorting.
        if (index < 0 || this.pointMarkers.contains(index)) {
            newPointMarkers = pointMarkers;
        } else if (MARK.length == 0) {
            int newSize = MARK.length;
            int[] newArray = Arrays.copyOf(MARK, newSize + 1);
            newArray[newSize] = index;
            newPointMarkers = new PointMarkers(newArray);
        } else if (MARK.length == 0) {
            ThrowHelpers.noSuchElement("Array is empty.");
            return;
        } else if (index > MARK[MARK.length - 1]) {
            int newSize = MARK.length;
            int[] newArray = Arrays.copyOf(MARK, newSize + 1);
            newArray[newSize] = index;
            newPointMarkers = new PointMarkers(newArray);
        } else {
            // Middle insertions rebuild the list by adding, dropping negatives, removing
            // duplicates and sorting, so [2, 9] with 5 gives [2, 5, 9].
            List<Integer> markers = ArraysKt.asList(MARK);
            List<Integer> newMarkers = CollectionUtils.plus(markers, index);
            Collection<Integer> result = new ArrayList<Integer>();
            for (Integer idx : newMarkers) {
                if (idx >= 0) {
                    result.add(idx);
                }
            }
            Set<Integer> uniqueSet = CollectionUtils.toSet(result);
            List<Integer> uniqueList = CollectionUtils.toList(uniqueSet);
            List<Integer> finalList = CollectionUtils.sorted(uniqueList);
            int[] finalArray = CollectionUtils.toIntArray(finalList);

            if (finalArray.length == 0) {
                newPointMarkers = PointMarkers.EMPTY;
            } else {
                newPointMarkers = new PointMarkers(finalArray);
            }
        }

        applyMarkers(newPointMarkers);
    }

    // Recompute track statistics from all points
    public void refreshStats2() {
        // When track.Z is set, the track is logged and nothing is rebuilt.
        if (track.Z) {
            LogCategory logCategory = LogCategory.f;
            if (logCategory.b.a <= 3) {
                ILogger logger = Logger.a;
                if (logger == null) {
                    logger = LoggerDefault.a;
                }
                logger.b(
                        Logger.a(logCategory, null),
                        "refreshStats(" + track +
                                "), track in readOnly mode. Refresh not possible",
                        null);
            }
            return;
        }

        List<Location> oldPoints = new ArrayList<Location>(track.G0);
        // Markers come from the track through ListFactory.markersOf, not from the pointMarkers
        // field, and are read before applyMarkers clears both.
        PointMarkers oldMarkers = ListFactory.markersOf(track);

        // Passing true keeps the attached Points in track.I0, while the locations and statistics
        // are rebuilt.
        clearPoints(true);
        applyMarkers(PointMarkers.EMPTY);

        resetAnchor(Float.MAX_VALUE);
        lastCadence = null;

        int n = oldPoints.size();
        for (int i = 0; i < n; i++) {
            Location loc = oldPoints.get(i);
            boolean isMarked = oldMarkers.contains(i);

            // Each location is re-marked right after it is added, so the following addPoint5 sees
            // the segment start.
            addPoint5(loc, false);

            if (isMarked) {
                markLastPoint();
            }
        }
        applyLastAltitude();
    }

    // Unmark the point at the index
    public void unmarkPoint(int index) {
        PointMarkers pointMarkers = this.pointMarkers;
        PointMarkers newPointMarkers = pointMarkers;
        // Every copy of the index is removed. An absent index reapplies the same markers, which
        // still rewrites track.H0.
        if (pointMarkers.contains(index)) {
            int[] MARK = pointMarkers.indices;
            Collection<Integer> markers =
                    new ArrayList<Integer>();

            for (int idx : MARK) {
                if (idx != index) {
                    markers.add(idx);
                }
            }

            int[] result = CollectionUtils.toIntArray(markers);
            newPointMarkers = new PointMarkers(result);
        }

        applyMarkers(newPointMarkers);
    }

    // Reverse points in current trk
    public void reversePoints() {
        List<Location> oldPoints =
                new ArrayList<Location>(track.G0);
        PointMarkers oldMarkers = pointMarkers;

        // The index counts down to 0, so the list is refilled from back to front.
        int lastIndex = oldPoints.size() - 1;
        // Passing false also empties track.I0 and track.H0, and the locations are re-added
        // directly without going through addPoint5.
        clearPoints(false);
        resetAnchor(Float.MAX_VALUE);
        lastCadence = null;

        while (lastIndex >= 0) {
            track.G0.add(oldPoints.get(lastIndex));
            --lastIndex;
        }

        Iterable<Integer> markers = ArraysKt.asList(oldMarkers.indices);
        int sizeOrDefault = CollectionsKt.collectionSizeOrDefault(markers, 10);
        Collection<Integer> collection = new ArrayList<Integer>(sizeOrDefault);
        Iterator<Integer> iterator = markers.iterator();
        while (iterator.hasNext()) {
            Integer item = iterator.next();
            // A mark is a segment start: the gap before old point i lies before new point size - i.
            item = Integer.valueOf(oldPoints.size() - item.intValue());
            collection.add(item);
        }
        Iterable<Integer> shifted = collection;
        collection = new ArrayList<Integer>();
        iterator = shifted.iterator();
        while (iterator.hasNext()) {
            Integer element = iterator.next();
            // Results that start no segment (0 or past the last point) are dropped, then
            // duplicates removed and the rest sorted ascending.
            if (element.intValue() > 0 && element.intValue() < oldPoints.size()) {
                collection.add(element);
            }
        }
        Set<Integer> uniqueSet = CollectionUtils.toSet(collection);
        List<Integer> list = CollectionUtils.sorted(CollectionUtils.toList(uniqueSet));
        int[] result = CollectionUtils.toIntArray(list);
        // With 10 locations, marks 3 and 0 become 7 and 10, and 10 is dropped; when no marks
        // remain the result is PointMarkers.EMPTY.
        PointMarkers newPointMarkers = result.length == 0 ? PointMarkers.EMPTY : new PointMarkers(result);

        applyMarkers(newPointMarkers);
    }
}
