package app.lorlevik.segments

/**
 * The online directions source that does not tell it is online by itself: Google's directions
 * (GraphHopperSource answers isOnlineSource() on its own; the offline router and add-on routers
 * are not online).
 */
typealias DashboardItemState = app.lorlevik.GoogleDirectionsSource
