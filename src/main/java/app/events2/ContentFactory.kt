package app.events2

import app.routeplanner.ui.RouteMode
import com.dradenia.locus.data.directions.sources.ComputeType

/**
 * Posted on the event bus when a routing profile (compute type) was chosen in the routing-profile
 * screen opened for [mode] (AppDelegate.showComputeRouteTypeDialog): for
 * RouteMode.NAVIGATION_RECALCULATE the subscriber recalculates the running navigation with it.
 */
data class ContentFactory(
    val computeType: ComputeType,
    val mode: RouteMode
)
