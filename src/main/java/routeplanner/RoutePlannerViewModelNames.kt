package routeplanner

import app.draw2.ContentChange
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.settings.PrefsExpert
import app.draw2.MapSelection
import app.draw2.MapSelectionContent
import com.dradenia.locus.basic.features.routePlanner.RoutePlanState
import com.dradenia.locus.maps.MapContentState
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint

/*
 * Members of the map selection, of its content changes and of the stored plan state under the
 * names that RoutePlannerViewModel reads them by (at many places); each is the class's own member
 * of this version.
 */

/** The route points of the plan: the selection's active points, in their order. */
internal fun MapSelectionContent.getPoints(): ArrayList<SelectionPoint> = getActivePoints()

/** Number of route points of the plan: the selection's active points. */
internal fun MapSelectionContent.getCount(): Int = countActivePoints()

/**
 * ID of a route point: its creation timestamp, under which the selection keeps the point's
 * segment group (MapSelectionContent.getGroup) and the planner's items are keyed
 * ([TimestampedValue]).
 */
internal val SelectionPoint.id: Long
    get() = timestamp

/** ID of a planner item of a route point: its point's [SelectionPoint.id]. */
internal val SelectionPointItem.id: Long
    get() = timestamp

/** Number of route points after the change ([ContentChange.sizeNow]). */
internal val ContentChange.count: Int
    get() = sizeNow

/** Number of route points before the change ([ContentChange.sizeBefore]). */
internal val ContentChange.previousCount: Int
    get() = sizeBefore

/** Index of the changed point among the route points, -1 for none ([ContentChange.indexInActive]). */
internal val ContentChange.index: Int
    get() = indexInActive

/** Index of the point being edited, -1 for none ([MapSelection.editIndex]). */
internal val MapSelection.changedPointId: Int
    get() = editIndex

/** Index of the point being moved (snapped) on the map, -1 for none ([MapSelection.activeIndex]). */
internal val MapSelection.draggedPointId: Int
    get() = activeIndex

/**
 * ID of the route that the stored plan belongs to, -1 for none (the state's first stored value,
 * -1 when unset).
 */
internal var RoutePlanState.trackId: Long
    get() = timestamp
    set(value) {
        timestamp = value
    }

/** Camera of the planner's map when the plan was stored. */
internal var RoutePlanState.contentState: MapContentState
    get() = mapContent
    set(value) {
        mapContent = value
    }

/** The map selection's points and tracks (SelectionCacheSerializer.data). */
internal var RoutePlanState.selectionData: ByteArray
    get() = data
    set(value) {
        data = value
    }

/**
 * The expert switch that interpolates a planned route when it is saved
 * (KEY_B_ROUTE_INTERPOLATION_SAVE, "pref_route_interpolation_save"), at the route interpolation
 * step of [PrefsExpert.generalPref14].
 */
internal val PrefsExpert.interpolatePref: PrefBoolean
    get() = generalPref13.value as PrefBoolean

/**
 * Rebuilds the selection's point list (trims inactive end points, repositions the midpoints,
 * relabels the segment tracks), restyles it and notifies its listeners: the refresh before every
 * segment of the plan is computed again.
 */
internal fun MapSelection.refresh() = items.refreshRoute(true)
