package app.routeplanner.ui

/**
 * Which page the routing-profile screen shows (RoutePlannerViewModel's mode flow). The screen
 * selects its tab by this ordinal, in the order of its tabs: the profile list, one profile's
 * parameters, then the custom profile editor.
 */
enum class RoutePlannerMode {
    /** Choosing a profile from the list (RoutePlannerResetAction goes back here). */
    SELECTING,

    /** One profile picked: its parameters (ProfileEditAction 7/8, RouteMode.PROFILE start). */
    PROFILE,

    /** Creating or editing a custom profile (ProfileEditAction, RoutePlannerResetAction). */
    EDITING,
}
