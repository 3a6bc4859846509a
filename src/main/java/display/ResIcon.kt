package display

/**
 * The icon that a directions source shows for itself (OfflineRouter's settings provider): the
 * project's [app.ui6.ResourceImage], a drawable with a tint, under the name OfflineRouter uses.
 */
typealias ResIcon = app.ui6.ResourceImage
