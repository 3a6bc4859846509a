package issues

/**
 * One entry of the icon check report: what kind of item has a missing icon ([type], e.g.
 * "POINT_GROUP" or "TRACK_WAYPOINT"), the item's path as shown to the user ([item], e.g.
 * "Trips > Alps > Summit") and the icon name that could not be found ([icon]).
 */
data class IconIssue(
    val type: String,
    val item: String,
    val icon: String,
)
