package selection

/**
 * The adapter of a folder's map items with their visibility toggles that MultiCaseCallback's
 * case 19 builds as `SelectionAdapter(0, activity, items, rowConverter)`: this version's
 * ItemListAdapter, whose kind 0 lists MapItems (the eye toggle shows or hides each on the map).
 */
typealias SelectionAdapter = app.dispatch4.ItemListAdapter
