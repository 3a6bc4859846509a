package app.gclog

/**
 * The event that LogGeocacheCallback posts once a geocache log (field note) has been stored, under
 * the name the point detail's view model subscribes to it by.
 */
typealias BravaLioPhotoDeleted2 = app.events2.FieldNoteState
