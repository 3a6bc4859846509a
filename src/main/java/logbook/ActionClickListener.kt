package logbook

/**
 * The log screen's button listener under the name LogGeocacheActivity imports: kind 0 opens the
 * photo menu (add images), kind 1 the trackable inventory dialog (handle trackables), any other
 * kind the generic log action that loads the trackables.
 */
typealias ActionClickListener = app.geocache4.LogGeocacheClickListener
