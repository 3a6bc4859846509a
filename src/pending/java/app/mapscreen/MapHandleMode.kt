package app.mapscreen

/**
 * The mode in which a map is opened from the map content panel (MapContentFragment
 * .openMapWithMode hands it on by its name under "KEY_S_EXTRA_HANDLE_MODE"). No file of the
 * program names a mode or reads the extra, so no constant is written here.
 */
enum class MapHandleMode
