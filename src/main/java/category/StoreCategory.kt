package category

/**
 * The navigation items of the running app's task handler, as the store reads them
 * ([app.actions4.IntentTaskHandler.getCategory]).
 */
typealias StoreCategory = app.actions4.NavigationItems
