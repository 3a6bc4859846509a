package app.status

/**
 * The EventBus event on which the satellites screen refreshes its location on/off button:
 * GnssSourceManager posts it once the active location source has been replaced (GPS, simulation,
 * external GNSS or none), which is what the button's text and icons show.
 */
typealias StatusEvent = app.events3.SourceChangedEvent
