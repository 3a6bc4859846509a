package app.detail

/**
 * The event the item databases post after a row was created, updated or deleted
 * (BaseItemsDatabase), under the name the point detail's view model subscribes to it by.
 */
typealias PointDetailSource = app.db2.ContentHolder2
