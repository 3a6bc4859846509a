package owners

/**
 * The background step of a progress dialog (a TreeVisitor). ActionTask's Google Earth item builds
 * it as `AlertOwner(2, linkProvider, activity)`: mode 2 of addmaps.BackgroundTask fetches the
 * provider's link (a KML file) and opens it in Google Earth, as the track menu's Google Earth item
 * does with `BackgroundTask(2, exportTask, activity)` under the same dialog tag.
 */
typealias AlertOwner = addmaps.BackgroundTask
