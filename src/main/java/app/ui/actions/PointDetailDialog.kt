package app.ui.actions

/**
 * The point detail shown as a dialog outside the map screen: the point screen fragment, which
 * reads the same "point" and "afterStartAction" arguments (see IntentTaskHandler, "activity").
 */
typealias PointDetailDialog = PointScreenFragment
