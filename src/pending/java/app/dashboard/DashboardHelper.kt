package app.dashboard

import com.dradenia.locus.basic.features.dashboard.DashboardInfo
import dashboards.DashboardStore

/**
 * Dashboard helpers of the dashboard screens.
 */
object DashboardHelper {

    /**
     * Info of the dashboard with given id, null when there is no such dashboard.
     */
    @JvmStatic
    fun loadInfo(id: String): DashboardInfo? = DashboardStore.loadDashboardInfo(id)
}
