package storage

import com.dradenia.locus.basic.features.dashboard.DashboardInfo
import dashboards.DashboardStore

/**
 * Access to the stored dashboards.
 */
object DashboardStorage {

    /**
     * Info of the dashboard with given id, null when there is no such dashboard.
     */
    @JvmStatic
    fun loadInfo(id: String): DashboardInfo? = DashboardStore.loadDashboardInfo(id)
}
