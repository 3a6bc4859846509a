/*
 * Rebuilds a track as a smoothed copy. The constructor picks a resampling step and a window size
 * from the smoothing level. buildSmoothedTrack splits the source points at via waypoints and
 * passes each span to addSegmentPoints. That method resamples the span at a fixed spacing and pads
 * both ends. It then slides a window over the samples to measure the bend at each middle sample,
 * places turn maneuver points at the sharpest part of each bend, and thins out long straight runs.
 * hasNoMissingData is shared state: buildSmoothedTrack sets it, a sample without altitude clears
 * it, and it decides whether generated points get altitudes.
 */
package app.guide

import app.device2.ActionHandler
import app.geo.intent.PointUtils
import app.locus.background.PaidStorage
import app.map.util.LocusUtils
import app.math.MathUtils
import app.track2.ElmeVio
import app.track4.TrackUtils
import app.track4.TrackUtils2
import app.util7.AppUtils
import app.util.getStyleForDraw
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import geometry.LocationUtils
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.sin
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import pointer.PointerUtils

class TrackSmoother(track: Track, mode: SmoothingLevel) {

    /**
     * Track returned by TrackUtils2.copyTrack at construction; both methods read points and
     * waypoints from this property, not from the constructor argument.
     */
    val track: Track
    /**
     * Number of samples on each side of a window's middle, so each window spans 2 * windowSize + 1
     * samples; it is also the number of padding samples added before and after each span.
     */
    val windowSize: Int
    /**
     * Resampling step along the path, in the distance units returned by LocationUtils.distance.
     */
    val tolerance: Double
    /**
     * Set to true at the start of each buildSmoothedTrack call and cleared by addSegmentPoints
     * when any sample lacks altitude; once cleared it stays false for all later spans of that
     * call.
     */
    var hasNoMissingData = false

    init {
        val n: Float
        val m: Float
        // Example: ordinal 1 gives 180 / 30, so windowSize 6 and tolerance 30; ordinal 2 gives 90
        // / 15, also windowSize 6 but half the step; any other ordinal gives 20 / 5, so windowSize
        // 4 and tolerance 5.
        when (mode.ordinal) {
            1 -> {
                n = 180.0f
                m = 30.0f
            }

            2 -> {
                n = 90.0f
                m = 15.0f
            }

            else -> {
                n = 20.0f
                m = 5.0f
            }
        }
        // Stores the chosen level's ordinal under this preference key as a side effect of
        // construction.
        PaidStorage.prim.putPref(mode.ordinal, "KEY_I_NAV_LAST_NUM_OF_ORDERS2")
        this.track = TrackUtils2.copyTrack(track, true, 0L, 4)
        windowSize = (n / m).toInt()
        tolerance = m.toDouble()
    }

    /**
     * Builds the result from the source track: smooths each via-delimited span, keeps only
     * non-turn waypoints plus the generated turn points, snaps them onto the source track and
     * hands them to TrackUtils.validateTrack2 before the stats refresh and index update.
     */
    fun buildSmoothedTrack(trackIdForSmoother: Long): Track {
        hasNoMissingData = true
        val smoothedTrack = TrackUtils2.copyTrack(track, false, 0L, 4)
        smoothedTrack.a = trackIdForSmoother
        smoothedTrack.c = System.currentTimeMillis()
        smoothedTrack.J0 = false
        smoothedTrack.f = track.getStyleForDraw()
        // Kept so its refreshStats2 can run after all points are placed.
        val refreshStats = app.trackedit.TrackSessions.createTrackSession(smoothedTrack, null)

        // Collect waypoints and smooth the track segments between pass places
        val allPoints = ArrayList<Point>()
        var segmentFromIndex = 0
        var segmentToIndex = track.points.size - 1
        // Receives the smoothed locations of every span, in span order.
        val pointsForSegment = ArrayList<Location>()
        track.waypoints.forEach { wpt ->
            val index = LocusUtils.getNavIndex(wpt)
            // A via point starts a new span only when its nav index is not behind the current span
            // start; otherwise it falls through to the maneuver filter. Its index ends one span
            // and starts the next, so the boundary sample belongs to both.
            if (LocusUtils.isViaPoint(wpt) && index >= segmentFromIndex) {
                addSegmentPoints(segmentFromIndex, index, pointsForSegment, allPoints)
                allPoints.add(wpt.copy as Point)
                segmentToIndex = track.points.size - 1
                segmentFromIndex = index
            } else {
                // Source turn maneuvers are dropped here and the turn points come from
                // addSegmentPoints instead; only these non-turn kinds are kept.
                when (LocusUtils.getNavManeuver(wpt)) {
                    PointRteAction.UNDEFINED,
                    PointRteAction.NO_MANEUVER,
                    PointRteAction.NO_MANEUVER_NAME_CHANGE,
                    PointRteAction.ENTER_STATE -> {
                        allPoints.add(wpt.copy as Point)
                    }
                    else -> {}
                }
            }
        }
        addSegmentPoints(segmentFromIndex, segmentToIndex, pointsForSegment, allPoints)

        // Set waypoint locations
        for (wpt in allPoints) {
            // Each kept or generated point is moved onto the nearest source track point when the
            // search returns an index of 0 or more. Points whose maneuver reads UNDEFINED keep
            // their own location.
            val nearestPointIndexDefault =
                app.ads.AppHelpers.findNearestPointIndexDefault(track, wpt.location, 0, 14)
            if (nearestPointIndexDefault >= 0 && LocusUtils.getNavManeuver(wpt) != PointRteAction.UNDEFINED) {
                wpt.location = track.getPoint(nearestPointIndexDefault)!!
            }
        }
        TrackUtils.validateTrack2(smoothedTrack, allPoints, track.G0, null)
        // Runs only when some sample lacked altitude and the two other checks pass. It then tags
        // the track and creates a second session with ActionHandler(27).
        if (!hasNoMissingData && !smoothedTrack.L0.k() &&
            AppUtils.getMissingFilesMessageForList(smoothedTrack.points) == null
        ) {
            app.ads.AppHelpers.setTrackTag(
                3,
                smoothedTrack,
            )
            app.trackedit.TrackSessions.createTrackSession(smoothedTrack, ActionHandler(27))
        }
        refreshStats.refreshStats2()
        TrackUtils2.updatePointIndexes(smoothedTrack)
        return smoothedTrack
    }

    /**
     * Smooths the source points from..to, both inclusive. It appends the smoothed locations to
     * allPoints and the generated turn points to appPoints, so earlier spans stay in front. Spans
     * with fewer than two points add nothing.
     */
    fun addSegmentPoints(
        from: Int,
        to: Int,
        allPoints: ArrayList<Location>,
        appPoints: ArrayList<Point>,
    ) {
        // Get segment points
        val ptsSegment = ArrayList<Location>()
        // When to is less than from, the range is empty and the size check below returns.
        for (i in from..to) {
            ptsSegment.add(track.points[i])
        }
        val locs3 = ArrayList<Location>()
        val padPoints = ArrayList<Point>()
        if (ptsSegment.size <= 1) {
            return
        }
        val maxDistanceOffset = tolerance
        val activeWindowSize = windowSize
        val rawPositions = ArrayList<Location>()
        // Direction of the first leg per unit of distance, used to extrapolate the leading
        // padding. The altitude slope falls back to 0.0 when either end has no altitude.
        val initialSegmentLength = LocationUtils.distance(ptsSegment[0], ptsSegment[1])
        val deltaLongitude = (ptsSegment[1].longitude - ptsSegment[0].longitude) / initialSegmentLength
        val deltaLatitude = (ptsSegment[1].latitude - ptsSegment[0].latitude) / initialSegmentLength
        val segment0Altitude = ptsSegment[0].altitude?.toDouble()
        val segment1Altitude = ptsSegment[1].altitude?.toDouble()
        val deltaAltitude = if (segment0Altitude != null && segment1Altitude != null) {
            (segment1Altitude - segment0Altitude) / initialSegmentLength
        } else {
            null
        } ?: 0.0
        // n2 indexes the second-to-last point, so these values give the last leg's direction for
        // the trailing padding.
        val n2 = ptsSegment.size - 2
        val finalSegmentLength = LocationUtils.distance(ptsSegment[n2], ptsSegment[n2 + 1])
        val deltaLongitude2 =
            (ptsSegment[n2 + 1].longitude - ptsSegment[n2].longitude) / finalSegmentLength
        val deltaLatitude2 = (ptsSegment[n2 + 1].latitude - ptsSegment[n2].latitude) / finalSegmentLength
        val secondToLastAltitude = ptsSegment[n2].altitude?.toDouble()
        val lastAltitude = ptsSegment[n2 + 1].altitude?.toDouble()
        val deltaAltitude2 = if (secondToLastAltitude != null && lastAltitude != null) {
            (lastAltitude - secondToLastAltitude) / finalSegmentLength
        } else {
            null
        } ?: 0.0
        // Runs windowSize padding steps before the span, then every real point, then windowSize
        // padding steps after it. This lets windows centre on samples near both ends.
        var startIndex = -activeWindowSize
        val endIndex = ptsSegment.size + activeWindowSize
        var prevPoint = ptsSegment[0]
        var remainingDistance = 0.0
        for (i in startIndex until endIndex) {
            // Leading pad for a negative step i, built by MathUtils.truncateLongTo6Digits from the
            // first point and the first leg's direction. Its altitude stays null if the first
            // point has none.
            if (i < 0) {
                val point = Location()
                point.longitude =
                    MathUtils.truncateLongTo6Digits(
                        i.toDouble(),
                        deltaLongitude,
                        maxDistanceOffset,
                        ptsSegment[0].longitude
                    )
                point.latitude =
                    MathUtils.truncateLongTo6Digits(
                        i.toDouble(),
                        deltaLatitude,
                        maxDistanceOffset,
                        ptsSegment[0].latitude
                    )
                val startAltitude = ptsSegment[0].altitude?.toDouble()
                val altitude = startAltitude?.let { alt ->
                    MathUtils.truncateLongTo6Digits(
                        i.toDouble(),
                        deltaAltitude,
                        maxDistanceOffset,
                        alt
                    )
                }
                point.altitude = altitude
                rawPositions.add(point)
            } else if (i == 0) {
                prevPoint = ptsSegment[0]
                rawPositions.add(Location(prevPoint))
            } else if (i >= ptsSegment.size) {
                val point = Location()
                point.longitude =
                    MathUtils.truncateLongTo6Digits(
                        (i - (ptsSegment.size - 1)).toDouble(),
                        deltaLongitude2,
                        maxDistanceOffset,
                        ptsSegment[ptsSegment.size - 1].longitude
                    )
                point.latitude =
                    MathUtils.truncateLongTo6Digits(
                        (i - (ptsSegment.size - 1)).toDouble(),
                        deltaLatitude2,
                        maxDistanceOffset,
                        ptsSegment[ptsSegment.size - 1].latitude
                    )
                val endAltitude = ptsSegment[ptsSegment.size - 1].altitude?.toDouble()
                val altitude = endAltitude?.let { alt ->
                    MathUtils.truncateLongTo6Digits(
                        (i - (ptsSegment.size - 1)).toDouble(),
                        deltaAltitude2,
                        maxDistanceOffset,
                        alt
                    )
                }
                point.altitude = altitude
                rawPositions.add(point)
            } else {
                // Resamples the leg from prevPoint to currentPoint every tolerance units along the
                // path; remainingDistance carries the part of a step not yet used. Example with
                // tolerance 30, remaining 10 and a leg of 100: progress starts at -10 and emits
                // points at 20, 50 and 80, leaving remaining 20. The next leg's first point then
                // lands 10 in.
                val currentPoint = ptsSegment[i]
                val pointDistance = LocationUtils.distance(prevPoint, currentPoint)
                // When the leg is too short to hold a new sample, prevPoint does not advance, so
                // the next distance is measured straight from the older prevPoint.
                if (-remainingDistance < pointDistance - maxDistanceOffset) {
                    var progress = -remainingDistance
                    while (progress < pointDistance - maxDistanceOffset) {
                        progress += maxDistanceOffset
                        val point = LocationUtils.interpolateLocation(
                            prevPoint,
                            currentPoint,
                            progress / pointDistance
                        )
                        rawPositions.add(point)
                    }
                    remainingDistance = pointDistance - progress
                    prevPoint = currentPoint
                }
                if (i == ptsSegment.size - 1 && remainingDistance > 0.0) {
                    rawPositions.add(Location(currentPoint))
                }
            }
        }
        var startAngle = 0.0
        var lastTurnAngle = 0.0
        var startAngle2 = 0.0
        var lastSignificantChangePosition = -1
        var isPreviousPointTurn = false
        var straightSegmentCounter = 0
        // sampledPositions receives longitudes and sampledLongitudes receives latitudes. Missing
        // altitudes become 0.0 and clear hasNoMissingData.
        val sampledPositions = DoubleArray(rawPositions.size)
        val sampledLongitudes = DoubleArray(rawPositions.size)
        val sampledAltitudes = DoubleArray(rawPositions.size)
        for (i in rawPositions.indices) {
            val point = rawPositions[i]
            sampledPositions[i] = point.longitude
            sampledLongitudes[i] = point.latitude
            sampledAltitudes[i] = point.altitude?.toDouble() ?: 0.0
            if (point.altitude == null) {
                hasNoMissingData = false
            }
        }
        // Window starts stop where start + 2 * windowSize is still inside the arrays; with fewer
        // than 2 * windowSize + 1 samples, no window runs.
        val windowEnd = sampledPositions.size - windowSize * 2
        var windowStartIndex = 0
        while (windowStartIndex < windowEnd) {
            val windowStartLong = sampledPositions[windowStartIndex]
            val windowStartLat = sampledLongitudes[windowStartIndex]
            val midWindowIndex = windowStartIndex + windowSize
            val midWindowLong = sampledPositions[midWindowIndex]
            val midWindowLat = sampledLongitudes[midWindowIndex]
            val midWindowAltitude = sampledAltitudes[midWindowIndex]
            val windowEndIndex = windowStartIndex + windowSize * 2

            // Calculate angle at middle point
            val a = LocationUtils.distance(
                windowStartLong,
                windowStartLat,
                midWindowLong,
                midWindowLat
            )
            val b = LocationUtils.distance(
                midWindowLong,
                midWindowLat,
                sampledPositions[windowEndIndex],
                sampledLongitudes[windowEndIndex]
            )
            val c = LocationUtils.distance(
                windowStartLong,
                windowStartLat,
                sampledPositions[windowEndIndex],
                sampledLongitudes[windowEndIndex]
            )
            // Law of cosines for the angle at the middle sample. A straight line gives c = a + b,
            // a cosine of -1 and an angle of π; a full reversal gives 0; a square corner gives π /
            // 2.
            val tmpAngle =
                (a * a + b * b - c * c) / (2.0 * a * b)
            // Values above 0.99999 are taken as 0 and values below -0.99999 as π, including
            // rounding past ±1 that acos would turn into NaN.
            var currentAngle = if (tmpAngle > 0.99999) {
                0.0
            } else if (tmpAngle < -0.99999) {
                Math.PI
            } else {
                Math.acos(tmpAngle)
            }
            // Cross product of the start-to-middle and start-to-end vectors in longitude/latitude
            // space; its sign tells which side of the start-to-end line the middle sample lies on.
            val supp =
                (sampledLongitudes[windowEndIndex] - windowStartLat) *
                        (midWindowLong - windowStartLong) -
                        (sampledPositions[windowEndIndex] - windowStartLong) *
                        (midWindowLat - windowStartLat)

            // Check if point is on right turn (to set sign of the angle)
            if (!(supp < 0.0)) {
                // From here on a positive angle is a right turn and a negative one a left turn; a
                // collinear window (supp of 0) counts as left.
                currentAngle *= -1.0
            }

            // Check if there is a point with significant angle in certain distance range before current point
            val sinOfCurrentAngle = sin(currentAngle / 2.0)
            // Middle sample of the previous window. When a bend stops getting sharper, the
            // previous window held its peak, so a maneuver point is placed here.
            val potentiallyAlignedPosition = (windowStartIndex + windowSize) - 1
            val potentialAlignedLong = sampledPositions[potentiallyAlignedPosition]
            val potentialAlignedLat = sampledLongitudes[potentiallyAlignedPosition]
            val potentialAlignedAltitude = sampledAltitudes[potentiallyAlignedPosition]
            // True while the bend keeps the same direction and gets sharper than in the previous
            // window, which shows as a shrinking |sin|.
            val isTurnStarted = (sinOfCurrentAngle < 0.0 && startAngle < 0.0 &&
                    sinOfCurrentAngle > startAngle) ||
                    (sinOfCurrentAngle > 0.0 && startAngle > 0.0 && sinOfCurrentAngle < startAngle)
            var tooSignificantChangeStreak = false
            if (isTurnStarted) {
                isPreviousPointTurn = true
            } else {
                // A maneuver is considered once sharpening ends. It is skipped only when the last
                // emitted turn is fewer than windowSize samples back, shares the current angle's
                // sign and differs from it by less than π/6. lastTurnAngle starts at 0, so the
                // first turn always passes.
                if (
                    isPreviousPointTurn && (
                            potentiallyAlignedPosition - lastSignificantChangePosition >= windowSize ||
                            (!(currentAngle < 0.0) || !(lastTurnAngle < 0.0)) &&
                            (!(currentAngle > 0.0) || !(lastTurnAngle > 0.0)) ||
                            !(abs(currentAngle - lastTurnAngle) < Math.PI / 6.0)
                            )
                ) {
                    // Classifies the turn by startAngle, the sine from the previous and sharpest
                    // window. Values above 0.981 count as straight and emit nothing.
                    val navAction = when {
                        startAngle.absoluteValue > 0.981 -> PointRteAction.CONTINUE_STRAIGHT
                        startAngle.absoluteValue > 0.831 ->
                            if (startAngle > 0.0) PointRteAction.RIGHT_SLIGHT else PointRteAction.LEFT_SLIGHT

                        startAngle.absoluteValue > 0.555 ->
                            if (startAngle > 0.0) PointRteAction.RIGHT else PointRteAction.LEFT

                        startAngle.absoluteValue > 0.195 ->
                            if (startAngle > 0.0) PointRteAction.RIGHT_SHARP else PointRteAction.LEFT_SHARP

                        else -> if (startAngle > 0.0) PointRteAction.U_TURN_RIGHT else PointRteAction.U_TURN_LEFT
                    }
                    if (navAction != PointRteAction.CONTINUE_STRAIGHT) {
                        tooSignificantChangeStreak = true
                        val routePoint = Point()
                        LocusUtils.setNavManeuver(routePoint, navAction)
                        val loc0 = Location(potentialAlignedLat, potentialAlignedLong)
                        // Altitude is copied only while every sample so far has had one.
                        if (hasNoMissingData) {
                            loc0.altitude = potentialAlignedAltitude
                        }
                        PointUtils.applyLocation(routePoint, loc0, false, false)
                        padPoints.add(routePoint)
                    }
                    // Only an emitted maneuver updates the reference angle and position used by
                    // the spacing check above.
                    if (tooSignificantChangeStreak) {
                        lastTurnAngle = startAngle2
                        lastSignificantChangePosition = potentiallyAlignedPosition
                    }
                }
                isPreviousPointTurn = false
            }

            // Add point to the curves and finish
            if (startAngle.absoluteValue > 0.995 && straightSegmentCounter < 20 &&
                !tooSignificantChangeStreak
            ) {
                straightSegmentCounter++
            } else {
                val locAlt = Location(midWindowLat, midWindowLong)
                if (hasNoMissingData) {
                    locAlt.altitude = midWindowAltitude
                }
                locs3.add(locAlt)
                straightSegmentCounter = 0
            }

            // move window to next measure
            windowStartIndex++
            startAngle2 = currentAngle
            startAngle = sinOfCurrentAngle
        }

        // Add last point of segment
        val lastSegmentLocation = Location(
            sampledLongitudes[sampledPositions.size - 1 - windowSize],
            sampledPositions[sampledLongitudes.size - 1 - windowSize]
        )
        // Ends the span with the last non-padding sample, at index size - 1 - windowSize, built
        // without altitude.
        locs3.add(lastSegmentLocation)
        val category = LogCategory.CORE
        if (category.minPriority.level <= 3) {
            val logger = Logger.instance ?: LoggerDefault
            logger.debug(
                Logger.buildTag(category, null),
                " generate finished, generated: " + sampledPositions.size +
                    ", skipped: " + (sampledPositions.size - locs3.size) +
                    ", total points: " + locs3.size +
                    ", old points: " + ptsSegment.size,
                null
            )
        }

        // Add points to collections
        appPoints.addAll(padPoints)
        allPoints.addAll(locs3)
    }
}
