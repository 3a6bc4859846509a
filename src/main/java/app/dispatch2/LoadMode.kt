package app.dispatch2

/**
 * How a map gets its tiles: through the lazy tile cache (downloaded into the map's database and
 * read from there) or directly for immediate use. [BaseMap.isLoadedDirectly] reads it.
 */
enum class LoadMode {
    /** Tiles always go through the tile cache first. */
    ALWAYS_LAZY,

    /** Tiles are always loaded directly to be used. */
    ALWAYS_DIRECT,

    /** Lazy while map shading is enabled (the shading needs the cached tiles), direct otherwise. */
    LAZY_WHEN_SHADING
}
