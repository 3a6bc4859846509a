package app.settings.ui2

/**
 * How the map's terrain shading is drawn. Stored as its ordinal ("KEY_I_MAP_SHADING_TYPE"), and
 * the shading dialogs add their radio buttons in this order, so the order is fixed.
 */
enum class ShadingType {
    /** Shaded relief lit from one direction. */
    HILL_SHADING,

    /** Terrain coloured by its slope. */
    SLOPE,

    /** Terrain coloured by elevation with a chosen colour palette. */
    COLORING,

    /** Terrain coloured by the direction its slope faces. */
    ASPECT
}
