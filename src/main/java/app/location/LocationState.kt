package app.location

/**
 * The app's location state (last known location and fix), under the name the point detail's view
 * model reads it by.
 */
typealias LocationState = altitude.LocationTracker
