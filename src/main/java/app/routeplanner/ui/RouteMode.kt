package app.routeplanner.ui

/**
 * Why the route planner (or the route computation) is opened. The ordinal travels in the
 * "mode" argument of the planner screen; a missing argument means the first mode.
 */
enum class RouteMode {
    /** Planning a route segment by segment. */
    ROUTE_PLANNER_SEGMENT,

    /** The trip generator set up a route to plan. */
    ROUTE_PLANNER_TRIP_GENERATOR_SET,

    /** Choosing the routing profile from the planner. */
    ROUTE_PLANNER_CHOOSE_PROFILE,

    /** Showing the routing profile. */
    PROFILE,

    /** Editing a routing profile. */
    EDIT_PROFILE,

    /** Recomputing the route during navigation. */
    NAVIGATION_RECALCULATE,
}
