package holders

/**
 * The row holder of the app's item lists (ListItemAdapter); its row is a ListItemView.
 */
typealias ListItemHolder = listitems.ListItemHolder
