package app.assets

import com.dradenia.locus.basic.features.dashboard.DashboardInfo
import dashboards.DashboardStore

/**
 * The stored dashboards, looked up by name.
 */
object DashboardAsset {

    /**
     * Info of the dashboard of given name, null when there is no such dashboard.
     */
    @JvmStatic
    fun getDashboard(name: String): DashboardInfo? = DashboardStore.loadDashboardInfo(name)
}
