package o

import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.context.FormatUtils
import app.description2.GeoDataUtils
import app.map.util.LocusUtils
import com.dradenia.android.library.core.gui.listTools.ListItemView
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import pointchecks.PointIconChecks
import ui.units.UnitFormatter

/*
 * The route-point helpers of the navigation itinerary (NavigationItineraryDialog), on this version's
 * route-point data: the maneuver (parameter 110), route index (100), street (109) and description (30)
 * that app.map.util.LocusUtils reads and writes.
 */

/**
 * True for a point of the route that carries a real turn instruction; with [allowPass] a passed via
 * place counts as well. From its callers: the itinerary lists such points and adds the distance of
 * every other point to the entry before it (LocusUtils.isValidNavPoint is the same test).
 */
fun Point.isTurnPoint(allowPass: Boolean): Boolean = LocusUtils.isValidNavPoint(this, allowPass)

/**
 * True for a navigation point: a route point with a maneuver of its own (not a passed via place).
 * From its callers: the itinerary shows such a point under its street and with its turn icon, and
 * in bold as a point of the route.
 */
val Point?.isNavPoint: Boolean
    get() = LocusUtils.isValidNavPoint(this, false)

/**
 * True for the route's start (route index 0) or its destination (an arrival maneuver). From its
 * callers: the itinerary shows these in bold beside the navigation points.
 */
val Point?.isStartOrEnd: Boolean
    get() {
        val point = this ?: return false
        if (LocusUtils.getNavIndex(point) == 0) {
            return true
        }
        return when (LocusUtils.getNavManeuver(point)) {
            PointRteAction.ARRIVE_DEST, PointRteAction.ARRIVE_DEST_LEFT, PointRteAction.ARRIVE_DEST_RIGHT -> true
            else -> false
        }
    }

/** The street of a route point: its route label (street 109, then 31, a via place's name). */
val Point.streetName: String?
    get() = LocusUtils.getNavLabel(this)

/** The point's description text (parameter 30), null when it has none. */
val Point.description: String?
    get() = getParameter(30)

/** Icon of the point's maneuver, as LocusUtils gives it for turn icons. */
val Point.iconRes: Int
    get() = LocusUtils.getManeuverIconRes(LocusUtils.getNavManeuver(this))

/**
 * The point's own icon, when its style gives one (PointIconChecks.hasIcon); null otherwise. It is
 * what [ImageLoader.load] draws.
 */
val Point.icon: GeoData?
    get() = if (PointIconChecks.hasIcon(this)) this else null

/** Loads the icons that points carry in their style. */
object ImageLoader {

    /**
     * Bitmap of [source]'s own icon, null when there is none. From its callers: a navigation point
     * shows its own icon when it has one, as NavigationPanel's turn icon does
     * (GeoDataUtils.getIconBitmap with no tint), else its maneuver icon.
     */
    @JvmStatic
    fun load(source: GeoData?): Bitmap? = source?.let { GeoDataUtils.getIconBitmap(it, 0) }
}

/** The formatters of values shown to the user. */
object Formatters {

    /** Lengths in the user's length units (app.context.FormatUtils.lengthUnits). */
    @JvmStatic
    val units: UnitFormatter
        get() = FormatUtils.lengthUnits
}

/** [metres] as text in these units, with the unit name when [withUnit]. */
fun UnitFormatter.formatDistance(metres: Number, withUnit: Boolean = true): String =
    formatWithUnit(metres.toDouble(), withUnit)

/**
 * This text drawn in [color], in [textStyle] (a Typeface style: bold, italic...). From its callers:
 * the itinerary's entries in the theme's colors, the current and route points in bold.
 */
fun CharSequence.style(color: Int, textStyle: Int = Typeface.NORMAL): CharSequence {
    val text = SpannableString(this)
    text.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (textStyle != Typeface.NORMAL) {
        text.setSpan(StyleSpan(textStyle), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return text
}

/** Same as [ListItem.iconRes]: the row's icon as a drawable resource. */
var ListItem.iconResId: Int
    get() = iconRes
    set(value) {
        iconRes = value
    }

/**
 * Extra text of the row, shown above its own texts: the [ListItem.header]. From its callers: the
 * itinerary puts each entry's own distance there.
 */
var ListItem.extraText: CharSequence?
    get() = header
    set(value) {
        header = value
    }

/**
 * Shows the row's item again, so that what a binder changed after the item was set (such as
 * innerPaddingStart) takes effect: setupFromItem ends by laying the row out anew.
 */
fun ListItemView.refresh() {
    (tag as? ListItem)?.let { setupFromItem(it) }
}
