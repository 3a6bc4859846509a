/*
 * Maps an integer kind to one of sixteen single-argument behaviours, so one class can serve as
 * many different function values. The behaviours cover list-item and container setup, chart
 * attribute lookups with fixed defaults, RoadSurface and RoadClass lookups, and handling of map
 * items absent from MapItemCache. Each branch first casts the argument to the type it expects, so
 * null or the wrong type throws before any work is done. Kind 14 builds a kind-15 instance for
 * each point of a PointLayer, and any kind outside 0 to 15 throws IllegalArgumentException.
 */
package app.dashboard4

import app.attributes.AttributeMap
import app.chart.ChartUtils
import app.geo.intent.PointUtils
import app.geocache.WaypointUtils
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import app.mapitems.MapItemCache
import app.overlay.CircleOverlayItem
import app.overlay.MapItem
import app.overlay.PointLayer
import app.prefs.AppPrefs
import app.storeitems.ContainerBuilder
import app.storeitems.ContentScope
import app.storeitems.InnerViewType
import app.storeitems.PanelButtonsStyle
import app.storeitems.TopBarMode
import app.track.RoadClass
import app.track.RoadSurface
import trackstyles.SegmentColors
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Single-argument function; [kind] selects the conversion or action performed on the argument.
 */
class ValueConverter(val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds 0, 2, 9 and 15 return Unit, and kinds 1 and 14 return true. Kinds 3 to 8 return a
     * Double, kinds 10 and 12 return the SegmentColors result, and kinds 11 and 13 return a string
     * resource id.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (p1 as ListItemView).setMultiline(1, 3)
                return Unit
            }

            // The cast only checks the argument's type; its value is not used before
            // AppPrefs.dashboardSelection.show() is called.
            1 -> {
                (p1 as ListItemParams)
                AppPrefs.dashboardSelection.show()
                return true
            }

            2 -> {
                (p1 as ContainerBuilder).apply {
                    screenType = ContentScope.SCREEN_NORMAL
                    topBarMode = TopBarMode.BASE
                    innerType = InnerViewType.SCROLL_VIEW
                    buttonsStyle = PanelButtonsStyle.PRIM_SEC
                }
                return Unit
            }

            3 -> {
                p1 as AttributeMap
                // An absent value (null) falls back to 1.0, and a stored value that isn't a Double
                // throws ClassCastException.
                return p1.getValue(ChartUtils.powerKey) as Double? ?: 1.0
            }

            4 -> {
                p1 as AttributeMap
                return p1.getValue(ChartUtils.slopeKey) as Double? ?: 1.0
            }

            // Kinds 5 to 8 ignore the map's contents after the type check and return constants:
            // negative infinity for each, except 0.0 for kind 6.
            5 -> {
                p1 as AttributeMap
                return Double.NEGATIVE_INFINITY
            }

            6 -> {
                p1 as AttributeMap
                return 0.0
            }

            7 -> {
                p1 as AttributeMap
                return Double.NEGATIVE_INFINITY
            }

            8 -> {
                p1 as AttributeMap
                return Double.NEGATIVE_INFINITY
            }

            9 -> {
                // Only checks that the argument is a Long; nothing else happens.
                p1 as Long
                return Unit
            }

            10 -> return SegmentColors.getSurfaceColor(p1 as RoadSurface)
            11 -> {
                // The when covers every RoadSurface entry, so a new enum entry won't compile until
                // it gets a branch here. UNDEFINED maps to the generic unknown string.
                return when (p1 as RoadSurface) {
                    RoadSurface.ASPHALT -> R.string.track_surface_asphalt
                    RoadSurface.COMPACTED -> R.string.track_surface_compacted
                    RoadSurface.CONCRETE -> R.string.track_surface_concrete
                    RoadSurface.GRAVEL -> R.string.track_surface_gravel
                    RoadSurface.GROUND -> R.string.track_surface_ground
                    RoadSurface.METAL -> R.string.track_surface_metal
                    RoadSurface.SAND -> R.string.track_surface_sand
                    RoadSurface.PAVING_STONES -> R.string.track_surface_paving_stones
                    RoadSurface.UNPAVED -> R.string.track_surface_unpaved
                    RoadSurface.WOOD -> R.string.track_surface_wood
                    RoadSurface.UNDEFINED -> R.string.unknown
                }
            }

            12 -> return SegmentColors.getWayTypeColor(p1 as RoadClass)
            13 -> {
                // The same exhaustiveness applies over RoadClass, with UNDEFINED also mapped to
                // the unknown string.
                return when (p1 as RoadClass) {
                    RoadClass.MOTORWAY -> R.string.track_way_type_motorway
                    RoadClass.PRIMARY -> R.string.track_way_type_primary
                    RoadClass.SECONDARY -> R.string.track_way_type_secondary
                    RoadClass.TERTIARY -> R.string.track_way_type_tertiary
                    RoadClass.UNCLASSIFIED -> R.string.track_way_type_unclassified
                    RoadClass.RESIDENTIAL -> R.string.track_way_type_residential
                    RoadClass.TRACK -> R.string.track_way_type_track
                    RoadClass.CYCLEWAY -> R.string.track_way_type_cycleway
                    RoadClass.PATH -> R.string.track_way_type_path
                    RoadClass.STEPS -> R.string.track_way_type_steps
                    RoadClass.UNDEFINED -> R.string.unknown
                }
            }

            14 -> {
                p1 as MapItem
                // Only items whose itemName is not a key in MapItemCache.items are handled. A
                // CircleOverlayItem is added to the settings, a PointLayer has each point passed
                // to a kind-15 converter, and other item types are left alone; true is returned
                // either way.
                if (!MapItemCache.items.containsKey(p1.itemName)) {
                    if (p1 is CircleOverlayItem) {
                        LocusUtils.getSettings().addItem(p1)
                    } else if (p1 is PointLayer) {
                        p1.forEachPoint(ValueConverter(15))
                    }
                }
                return true
            }

            15 -> {
                p1 as Point
                // Points that PointUtils does not report as geocaching points are left untouched.
                if (PointUtils.isGeocachingPoint(p1)) {
                    WaypointUtils.unloadCacheWaypoints(p1.a, true)
                }
                return Unit
            }

            else -> throw IllegalArgumentException("ValueConverter: unknown kind $kind")
        }
    }
}
