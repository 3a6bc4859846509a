package app.geocache4

import app.icons.SourceIcon
import com.dradenia.android.library.geocaching.model.GcaWaypointType
import weltatra.android.locus.R

/**
 * Drawable of the waypoint type named by [SourceIcon.iconName] (the waypoint editor's icon, see
 * icons.WaypointIcon): matched by the type's id, its alternative ids or its custom icon name,
 * ignoring case (as WaypointUtils.getWaypointIcon does); a name of no known type shows the general
 * geocache-waypoint icon.
 */
val SourceIcon.iconRes: Int
    get() {
        val type = GcaWaypointType.values().firstOrNull { type ->
            type.id.equals(iconName, ignoreCase = true) ||
                type.iconCustom.equals(iconName, ignoreCase = true) ||
                type.altIds.any { it.equals(iconName, ignoreCase = true) }
        }
        return type?.icon ?: R.drawable.ic_gc_waypoints
    }
