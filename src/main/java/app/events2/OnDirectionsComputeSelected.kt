/*
 * Carries a chosen directions computation: request code, route mode, directions source, compute
 * type and whether to recalculate everything.
 */
package app.events2

import app.callback3.DirectionsSource
import app.routeplanner.ui.RouteMode
import com.dradenia.locus.data.directions.sources.ComputeType

data class OnDirectionsComputeSelected(
    val requestCode: Int,
    val mode: RouteMode,
    val source: DirectionsSource,
    val computeType: ComputeType,
    val recalculateAll: Boolean
)
