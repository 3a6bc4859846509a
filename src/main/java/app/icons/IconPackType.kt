package app.icons

/**
 * Icon packs that the icon chooser can offer. The [ordinal] serves as the id of the pack's entry
 * in the chooser's list (ids 0..3; the "recently used" entry takes the fixed id 101).
 */
enum class IconPackType {
    /** Built-in point icons. */
    CORE_POINTS,

    /** Built-in track (activity) icons. */
    CORE_TRACKS,

    /** Built-in icons of the GPS-device style set. */
    GARMIN,

    /** Icon sets loaded from external zipped icon files. */
    CUSTOM
}
