package app.elevation

import app.geoid.GeoidHelper
import elevation.ElevationSource

/**
 * The geoid model the altitude correction uses, as the GPS elevation offset names it in its log.
 */
object GeoidSettings {

    /** The geoid model chosen in the settings, loaded ([GeoidHelper.getGeoid]). */
    @JvmStatic
    fun getCurrent(): ElevationSource = GeoidHelper.getGeoid()
}
