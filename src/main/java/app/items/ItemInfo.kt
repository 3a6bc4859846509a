package app.items

/**
 * What a list row shows of an item (a map layer, an action): its title and icon. The program
 * already carries both in [app.listing.ListItemParams] (the map-layer list style of
 * MapThemes.createLayerListStyle builds one), so this is that class.
 */
typealias ItemInfo = app.listing.ListItemParams
