package exceptions

/**
 * A map download configuration could not be built for its area and zoom level (for example the
 * area is smaller than one tile of the level).
 */
class MapConfigException(message: String) : Exception(message)
