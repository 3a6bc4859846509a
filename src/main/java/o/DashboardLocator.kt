package o

import com.dradenia.locus.basic.features.dashboard.DashboardInfo
import dashboards.DashboardStore
import java.io.File

/**
 * Finds the stored dashboards by name.
 */
object DashboardLocator {

    /**
     * File of the dashboard of given name.
     */
    @JvmStatic
    fun fileFor(name: String): File = DashboardStore.getDashboardFile(name)

    /**
     * Info of the dashboard of given name, null when there is no such dashboard.
     */
    @JvmStatic
    fun locate(name: String): DashboardInfo? = DashboardStore.loadDashboardInfo(name)
}
