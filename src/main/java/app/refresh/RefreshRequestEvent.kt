package app.refresh

/**
 * A request to reload what shows stored points and folders: posted when they were changed outside
 * of the item and folder databases' own events (for example waypoints merged into a point).
 */
typealias RefreshRequestEvent = events.DataChangedEvent
