package app.mapscreen

/**
 * The mode in which a map is opened from the map content panel. Its one user,
 * MapContentFragment.openMapWithMode, reads nothing of it but its enum name, which it hands on
 * under "KEY_S_EXTRA_HANDLE_MODE". No file of the program names a mode constant, reads that extra
 * or calls openMapWithMode, so no set of modes can be told from the code: the type is what the
 * method really holds, an enum constant whose name travels in the bundle, and the receiver parses
 * it back with the enum its caller used.
 */
typealias MapHandleMode = Enum<*>
