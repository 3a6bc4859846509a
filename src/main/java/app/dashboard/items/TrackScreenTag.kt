package app.dashboard.items

/**
 * Marker interface.
 */
interface TrackScreenTag
