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
import app.geometry2.b_2
import app.geometry2.e_2
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import kotlin.math.roundToLong
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import app.units2.f_2
import app.units2.g_2
import app.units2.j_2
import v1.c_2
import v1.h_2
import androidx.compose.animation.core.AnimationVector1D as k_2
import androidx.compose.animation.core.AnimationVector2D as l_2
import v1.x0_2

/**
 * Single-argument function; [kind] selects the conversion or action performed on the argument.
 */
class ValueConverter(val kind: Int) : (Any?) -> Any? {
    /**
     * Each kind casts p1 to its expected type, so a wrong argument throws ClassCastException.
     * Kinds outside 0..28 fall to the last branch, which expects j_2.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (p1 as ListItemView).setMultiline(1, 3)
                return Unit
            }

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
                // A missing value falls back to 1.0, and a present non-Double value throws on the
                // cast.
                return p1.getValue(ChartUtils.powerKey) as Double? ?: 1.0
            }

            4 -> {
                p1 as AttributeMap
                return p1.getValue(ChartUtils.slopeKey) as Double? ?: 1.0
            }

            5 -> {
                p1 as AttributeMap
                // Kinds 5, 7 and 8 ignore the map's content and return negative infinity once the
                // cast succeeds.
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
                p1 as Long
                return Unit
            }

            10 -> return android.support.v4.media.session.b_2.x(p1 as RoadSurface)
            11 -> {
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

            12 -> return android.support.v4.media.session.b_2.y(p1 as RoadClass)
            13 -> {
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
                // Items already cached under their name are skipped, and the result is true either
                // way.
                if (!MapItemCache.items.containsKey(p1.itemName)) {
                    if (p1 is CircleOverlayItem) {
                        LocusUtils.getSettings().addItem(p1)
                    } else if (p1 is PointLayer) {
                        // Each point goes through kind 15, which updates only the points
                        // PointUtils.shouldUpdate accepts.
                        p1.forEachPoint(ValueConverter(15))
                    }
                }
                return true
            }

            15 -> {
                p1 as Point
                if (PointUtils.shouldUpdate(p1)) {
                    WaypointUtils.updatePoint(p1.a, true)
                }
                return Unit
            }

            16 -> {
                p1 as h_2?
                return Unit
            }

            17 -> {
                p1 as x0_2
                // f is read before and after the callback, and the follow-up runs only if the
                // callback changed it.
                val f = p1.f
                p1.Y?.d(p1, c_2.j, p1.X)
                val f2 = p1.f
                if (f != f2) {
                    val routePlayer = p1.J0
                    if (routePlayer != null) {
                        // If routePlayer.a exceeds the new value, C4 runs. Otherwise g takes the
                        // new value, and h is recomputed when b is null, e.g. e.a(0)=0.25 and
                        // f=1000 give h=750.
                        if (routePlayer.a > f2) {
                            p1.C4()
                        } else {
                            routePlayer.g = f2
                            if (routePlayer.b == null) routePlayer.h =
                                ((1.0 - routePlayer.e.a(0)) * p1.f).roundToLong()
                        }
                    } else if (f2 != 0L) {
                        // Without a route player, G4 runs only when the new value is nonzero.
                        p1.G4()
                    }
                }
                return Unit
            }

            18 -> return k_2(p1 as Float)
            19 -> return k_2((p1 as Int).toFloat())
            20 -> return (p1 as k_2).value.toInt()
            21 -> return k_2((p1 as f_2).a)
            22 -> return f_2((p1 as k_2).value)
            23 -> {
                p1 as g_2
                // Unpacks two floats from one Long, with the high 32 bits as the first and the low
                // 32 bits as the second. For example, 0x3F800000_40000000 gives (1.0, 2.0).
                return l_2(
                    Float.fromBits((p1.a shr 32).toInt()),
                    Float.fromBits((p1.a and 4294967295L).toInt())
                )
            }

            24 -> {
                p1 as l_2
                // This is the inverse of kind 23. The mask stops the low int's sign extension from
                // overwriting the high half.
                return g_2(
                    java.lang.Float.floatToRawIntBits(p1.v1).toLong() shl 32 or (java.lang.Float.floatToRawIntBits(p1.v2)
                        .toLong() and 4294967295L)
                )
            }

            25 -> {
                // This uses the same bit layout as kind 23, applied to e_2.
                p1 as e_2
                return l_2(
                    Float.fromBits((p1.a shr 32).toInt()),
                    Float.fromBits((p1.a and 4294967295L).toInt())
                )
            }

            26 -> {
                p1 as l_2
                return e_2(
                    java.lang.Float.floatToRawIntBits(p1.v1).toLong() shl 32 or (java.lang.Float.floatToRawIntBits(p1.v2)
                        .toLong() and 4294967295L)
                )
            }

            27 -> {
                // This uses the same bit layout as kind 23, applied to b_2.
                p1 as b_2
                return l_2(
                    Float.fromBits((p1.a shr 32).toInt()),
                    Float.fromBits((p1.a and 4294967295L).toInt())
                )
            }

            28 -> {
                p1 as l_2
                return b_2(
                    java.lang.Float.floatToRawIntBits(p1.v1).toLong() shl 32 or (java.lang.Float.floatToRawIntBits(p1.v2)
                        .toLong() and 4294967295L)
                )
            }

            else -> {
                // Unlike the float kinds, each half is read as a signed Int and converted
                // numerically, so 0xFFFFFFFF_00000005 gives (-1.0, 5.0).
                p1 as j_2
                return l_2(
                    (p1.a shr 32).toInt().toFloat(),
                    (p1.a and 4294967295L).toInt().toFloat()
                )
            }
        }
    }
}
