package dashboard

import com.dradenia.locus.basic.features.dashboard.DashboardInfo
import dashboards.DashboardStore

/**
 * Infos of the stored dashboards, found by dashboard id (name).
 */
object DashboardInfoRepository {

    /**
     * Info of the dashboard with given id, null when there is no such dashboard.
     */
    @JvmStatic
    fun find(id: String): DashboardInfo? = DashboardStore.loadDashboardInfo(id)
}
