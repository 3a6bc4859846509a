package power

import app.context.ResourceUtils
import weltatra.android.locus.R

/**
 * Whether this build records the data of power meters (and the bike sensors' temperature that
 * comes with them) in tracks: the build's param_support_power_meter_data flag, the same flag that
 * offers the live power values on the dashboard (DashboardPagerAdapter).
 */
object PowerMeasurement {

    @JvmStatic
    fun isTrackingEnabled(): Boolean =
        ResourceUtils.getBooleanRes(R.bool.param_support_power_meter_data, true)
}
