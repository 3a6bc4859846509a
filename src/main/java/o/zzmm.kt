package o

/**
 * State of a geocache as its "gc2:" code stores it (basic, found, not found, own): the project's
 * [app.geocache.GeocacheStatusType] under the name the geocache filter imports.
 */
typealias zzmm = app.geocache.GeocacheStatusType
