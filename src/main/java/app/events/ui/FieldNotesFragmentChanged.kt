package app.events.ui

/**
 * The event a dialog or screen fragment (BaseDialogFragment2, e.g. the geocache's WaypointsFragment)
 * posts when it is removed, under the name the point detail's view model subscribes to it by.
 */
typealias FieldNotesFragmentChanged = app.event.DialogClosedEvent
