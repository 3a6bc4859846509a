package app.jobs

import app.db2.WaypointTable
import app.metadata.VisibleItemsCache

/*
 * The stored points that the nearest points task (BackgroundTask type 1) skips while it pages the
 * points database nearest first: those already shown on the map, which came into its list with the
 * map's points (LocusUtils.pointsProvider).
 */

/** The points database's record of which of its points are shown on the map. */
internal val WaypointTable.filter: VisibleItemsCache
    get() = itemsVisibility

/** True when the stored point is left out of the paging: it is shown on the map already. */
internal fun VisibleItemsCache.isHidden(pointId: Long): Boolean = containsItem(pointId)
