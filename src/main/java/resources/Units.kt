package resources

import app.context.FormatUtils
import ui.units.UnitAngle
import ui.units.UnitDistance

/**
 * The unit formatters that number fields are set up with, following the user's unit settings
 * ([FormatUtils]).
 */
object Units {

    /** Lengths and distances, in the user's length units ([FormatUtils.lengthUnits]). */
    @JvmStatic
    fun distanceFormat(): UnitDistance = FormatUtils.lengthUnits

    /** Angles such as an azimuth, in the user's angle units ([FormatUtils.angleUnits]). */
    @JvmStatic
    fun angleFormat(): UnitAngle = FormatUtils.angleUnits
}
