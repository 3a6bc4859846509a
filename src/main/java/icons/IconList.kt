package icons

/**
 * The icon grid whose item actions reach an [app.listing.ItemActionListener]: IconPickerAdapter
 * is the only class that calls ItemActionListener.onAction.
 */
typealias IconList = app.icons.IconPickerAdapter
