package app.mapscreen

/**
 * Side panels of the map screen, each with the fragment that BaseDrawerActivity.showSidePanel
 * puts into the drawer for it (MenuActionHandler opens the map content panel so).
 */
enum class MapScreenPanels(val fragmentClass: Class<*>) {
    MAP_CONTENT(app.actions2.MapContentFragment::class.java)
}
