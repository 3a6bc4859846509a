package app.icons

import weltatra.android.locus.R

/**
 * Icon packs that the icon chooser can offer. The [ordinal] serves as the id of the pack's entry
 * in the chooser's list (ids 0..3; the "recently used" entry takes the fixed id 101).
 */
enum class IconPackType(
    /** String resource of the pack's title, used as the header of its icons in the chooser. */
    @JvmField val label: Int
) {
    /** Built-in point icons. */
    CORE_POINTS(R.string.icon_pack_points_base),

    /** Built-in track (activity) icons. */
    CORE_TRACKS(R.string.icon_pack_tracks_base),

    /** Built-in icons of the GPS-device style set. */
    GARMIN(R.string.icon_pack_points_garmin),

    /** Icon sets loaded from external zipped icon files. */
    CUSTOM(R.string.icons_external)
}
