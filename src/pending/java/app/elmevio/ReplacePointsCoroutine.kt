package app.elmevio

import app.track4.TrackUtils
import app.ui6.BackgroundTaskJob
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import geometry.GeometryUtils
import geometry.LocationUtils
import zc.AppHelpers
import zc.ListFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track

/**
 * Replaces the track points between startIndex and endIndex (both inclusive) with the current map
 * selection. Markers are kept where their points survive.
 */
class ReplacePointsCoroutine(
    private val viewModel: ElmeVioViewModel,
    private val startIndex: Int,
    private val endIndex: Int
) {

    /**
     * Replacement of points within the given point index interval.
     */
    suspend fun run() {
        val trackMod = viewModel.track ?: return
        val pointSelection = viewModel.mapController.mapSelection
        // Working copy. prepareNewPointsForReplace rewrites its entries in place.
        val pointsTemp = pointSelection.pointLocations.toMutableList()

        // execute action
        val isSuccess = if (startIndex >= 0 && endIndex < trackMod.G0.size && startIndex <= endIndex) {
            // The check above guarantees 0 <= startIndex <= endIndex < size. Every track.G0 index
            // used below relies on this.
            val arrDifferenceMapping = prepareNewPointsForReplace(trackMod, pointsTemp, startIndex, endIndex)
            setNewPoints(trackMod, pointsTemp, arrDifferenceMapping, startIndex, endIndex)
            true
        } else {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                val logger = Logger.instance ?: LoggerDefault
                logger.warn(Logger.buildTag(category, null), "setNewPoints($startIndex, $endIndex), invalid range", null)
            }
            false
        }

        // finish it
        withContext(Dispatchers.Main) {
            // Runs with the outcome whether or not the range was valid.
            BackgroundTaskJob(viewModel, isSuccess, pointSelection).run()
        }
    }

    private fun setNewPoints(track: Track, points: List<Location>, arrDifferenceMapping: IntArray,
        startIndex: Int, endIndex: Int) {
        // re-build whole Track and it's values
        val initialSize = track.G0.size
        // Example: 10 points with range 3..5 (3 points) replaced by 4 points gives 10 - 3 + 4 =
        // 11.
        val newProcessedLocsSize = initialSize - (endIndex - startIndex + 1) + points.size
        val processedLocs = ArrayList<Location>(newProcessedLocsSize).apply {
            // add unchanged points from start
            for (i in 0 until startIndex) {
                add(track.G0[i])
            }
            // add new points from marking
            addAll(points)
            // add rest of points
            val size = track.G0.size
            for (i in endIndex + 1 until size) {
                add(track.G0[i])
            }
        }

        // create new diff list values (prepare list to indicate what has been done with existing points)
        // -> -1 means point has been removed
        // ->  x means point has new index 'x'
        val totalDiff = points.size - (endIndex - startIndex) - 1
        val arrDiffInitialSize = endIndex - startIndex + 1
        // One slot per original point in the range, at offset index - startIndex. Slots left at -1
        // mean the point was removed.
        val arrDiffProcessed = IntArray(arrDiffInitialSize).apply {
            fill(-1)

            // convert values
            arrDifferenceMapping.forEachIndexed { currentIndex, index ->
                if (index >= 0) {
                    // Example: new point 2 based on original 4, with start 3, sets slot 1 to 5. A
                    // later point with the same base overwrites it.
                    this[index - startIndex] = currentIndex + startIndex
                }
            }
        }

        // if we do have mapping, but last point has no mapping, set it
        if (arrDifferenceMapping.isNotEmpty()) {
            // Example: range 3..5 with 4 new points sets slot 2 to 3 + 4 - 1 = 6, so a marker on
            // endIndex moves to the last new point.
            if (arrDiffProcessed.last() < 0) {
                arrDiffProcessed[arrDiffProcessed.lastIndex] = startIndex + arrDifferenceMapping.size - 1
            }
        }

        // get create markers session and check for marker indexes
        val elmeVio = AppHelpers.createTrackSession(track, null)
        val markersList = ListFactory.markersOf(track)
        val markersUpdatedIndexes = markersList.indexes.toList()
            .mapNotNull { index ->
                when {
                    // A marker inside the range whose point was removed is dropped.
                    index < startIndex -> index
                    index > endIndex -> index + totalDiff
                    else -> {
                        val newIndex = arrDiffProcessed[index - startIndex]
                        if (newIndex != -1) newIndex else null
                    }
                }
            }

        // update markers and set new data
        elmeVio.applyMarkers(ListFactory.toIndexArray(markersUpdatedIndexes))
        // Points are swapped inside the same list, so the Track object stays the same. Stats are
        // refreshed from the new points afterwards.
        track.G0.clear()
        track.G0.addAll(processedLocs)
        elmeVio.refreshStats2()
        TrackUtils.saveTrack(track, false, false)
    }

    /**
     * Replace points by original track points where possible and compute the rest.
     *
     * @return mapping of new points to indexes of original track points, -1 for new points
     */
    private fun prepareNewPointsForReplace(track: Track, points: MutableList<Location>,
        startIndex: Int, endIndex: Int): IntArray {

        // first check for any Location that is exactly on same position and re-use it
        val arrInitialSize = points.size
        val arrDifference = IntArray(arrInitialSize).apply { fill(-1) }
        // searchFrom only moves forward. Matches therefore keep track order, and no original point
        // is matched twice.
        var searchFrom = startIndex
        for (pointIndex in points.indices) {
            val locationOld = points[pointIndex]
            for (index in searchFrom..endIndex) {
                val locationNew = track.G0[index]
                val isSame = if (locationOld != null && locationNew != null) {
                    GeometryUtils.isSamePosition(
                        locationOld.E0, locationOld.Z,
                        locationNew.E0, locationNew.Z,
                        false
                    )
                } else {
                    false
                }
                if (isSame) {
                    arrDifference[pointIndex] = index
                    searchFrom = index + 1
                    break
                }
            }
        }

        // mapping extended by indexes of points that were used as a base for new points
        val arrDifferenceMapping = arrDifference.copyOf()

        for (i in points.indices) {
            // get main point location
            val location = points[i]

            // if there is mapping, then we have original Location object on given position;
            // otherwise it's new point
            val index = arrDifference[i]
            if (index != -1) {
                // A matched point is replaced by the original track object itself.
                points[i] = track.G0[index]
            } else if (i == 0) {
                // first point, base it on start of edited part
                points[i] = Location(track.G0[startIndex]).apply {
                    X = -1L
                    A(location.E0)
                    y(location.Z)
                }
                arrDifferenceMapping[i] = startIndex
            } else if (i != points.size - 1) {
                // find closest mapped neighbours, compute relative position of the point between
                // them and place it on the same relative position of the original track part

                // prepare preliminary values
                var previousPoint = -1
                var nextPoint = -1
                var previousPointOld = startIndex
                var nextPointOld = endIndex

                // try to get previous point
                for (prevIndex in i - 1 downTo -1) {
                    // Reaching -1 means no earlier point is mapped. The range start and new index
                    // 0 act as that neighbour.
                    if (prevIndex == -1) {
                        // no previous neighbour
                        previousPointOld = startIndex
                        previousPoint = 0
                        break
                    } else {
                        previousPointOld = arrDifference[prevIndex]
                        if (previousPointOld >= 0) {
                            previousPoint = prevIndex
                            break
                        }
                    }
                }

                // try to select next point
                for (nextIndex in i + 1..points.size) {
                    // Reaching points.size means no later point is mapped. endIndex and the last
                    // new index act as that neighbour.
                    if (nextIndex == points.size) {
                        // no next neighbour
                        nextPointOld = endIndex
                        nextPoint = points.size - 1
                        break
                    } else {
                        nextPointOld = arrDifference[nextIndex]
                        if (nextPointOld >= 0) {
                            nextPoint = nextIndex
                            break
                        }
                    }
                }

                // get total distance of new points and distance up to current point
                var oldDistTotal = 0.0
                var newDistTotal = 0.0
                // Example: new segments 10, 20 and 30 with i two steps after previousPoint give
                // percent 30 / 60 = 0.5.
                for (pointIndex in previousPoint..nextPoint) {
                    if (pointIndex != nextPoint) {
                        val distance = LocationUtils.getDistance(points[pointIndex], points[pointIndex + 1])
                        newDistTotal += distance
                        if (pointIndex < i) {
                            oldDistTotal += distance
                        }
                    }
                }
                // get percentage part of new selection we have to use
                val percent = oldDistTotal / newDistTotal

                // part where we're going to work
                oldDistTotal = 0.0
                // Length of the original track between the neighbours. It is then scaled by
                // percent to the target distance.
                for (pointIndex in previousPointOld..nextPointOld - 1) {
                    oldDistTotal += LocationUtils.getDistance(track.G0[pointIndex], track.G0[pointIndex + 1])
                }
                // we have percentage of old point, now we need to get exact point
                // as splitting routine require [0;1], we have to get length
                oldDistTotal *= percent
                var tempDist = 0.0
                var oldPointIndex = -1
                var percentBase = 0.0
                for (pointi in previousPointOld until nextPointOld) {

                    // get part of old point
                    val oldPointDistance = LocationUtils.getDistance(track.G0[pointi], track.G0[pointi + 1])
                    // Finds the original segment holding the target and the fraction along it in
                    // [0;1]. Example: target 25 with segments 10 and 20 picks the second, at (25 -
                    // 10) / 20 = 0.75.
                    if (tempDist < oldDistTotal && tempDist + oldPointDistance >= oldDistTotal) {
                        oldPointIndex = pointi
                        percentBase = (oldDistTotal - tempDist) / oldPointDistance
                        break
                    }

                    // add to temporary distance
                    tempDist += oldPointDistance
                }

                // single moved point between two mapped neighbours, re-use original point between them
                if (nextPointOld - previousPointOld == 2 && nextPoint - previousPoint == 2) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 3) {
                        val logger = Logger.instance ?: LoggerDefault
                        logger.debug(Logger.buildTag(category, null), "prepareNewPointsForReplace(), single point moved, reusing", null)
                    }
                    // With exactly one original point and one new point between the neighbours,
                    // the point is based on that original point instead of interpolating.
                    val reusedIndex = previousPointOld + 1
                    points[i] = Location(track.G0[reusedIndex]).apply {
                        X = -1L
                        A(location.E0)
                        y(location.Z)
                    }
                    arrDifferenceMapping[i] = reusedIndex
                } else {
                    // The interpolated point keeps mapping -1, so it counts as a new point.
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 3) {
                        val logger = Logger.instance ?: LoggerDefault
                        logger.debug(Logger.buildTag(category, null), "prepareNewPointsForReplace(), more complete event, interpolation, values:$previousPointOld, $nextPointOld, $previousPoint, $nextPoint", null)
                    }

                    // interpolate in track edit part, if a segment was found for the target
                    if (oldPointIndex >= 0) {
                        LocationUtils.interpolate(
                            track.G0[oldPointIndex],
                            track.G0[oldPointIndex + 1],
                            location,
                            percentBase
                        )
                    }
                }
            } else {
                // last point, base it on end of edited part
                points[i] = Location(track.G0[endIndex]).apply {
                    X = -1L
                    A(location.E0)
                    y(location.Z)
                }
                arrDifferenceMapping[i] = endIndex
            }
        }

        // return back mapping of points
        return arrDifferenceMapping
    }
}
