package maneuvers

import app.map.util.LocusUtils
import locus.api.objects.extra.PointRteAction

/**
 * Navigation manoeuvre helpers under the names the point edit screen uses.
 */
object LocusUtilsExtended {

    /** The manoeuvre an icon name of a navigation point stands for ("navig:12"), UNDEFINED otherwise. */
    @JvmStatic
    fun parseNavManeuver(iconName: String?): PointRteAction = LocusUtils.parseNavManeuver(iconName)

    /** Text of [maneuver] in the current language (LocusUtils.getManeuverText). */
    @JvmStatic
    fun toDisplayString(maneuver: PointRteAction): String = LocusUtils.getManeuverText(maneuver)
}
