package dashboards

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardHelper
import com.dradenia.locus.basic.features.dashboard.DashboardInfo

/**
 * Look-ups of the stored dashboards for the dashboard selection: the info of one dashboard and
 * the list of all of them, as [DashboardStore] and [DashboardHelper] hold them.
 */
object DashboardLookup {

    /** Info of the dashboard of given name (its id); null when no such dashboard is stored. */
    @JvmStatic
    fun getInfo(name: String): DashboardInfo? = DashboardStore.loadDashboardInfo(name)

    /**
     * List of the stored dashboards, one row per dashboard with its name as the row's value; null
     * when none is stored (the caller then builds an empty list).
     */
    @JvmStatic
    fun findListView(context: Context): RecyclerView? = DashboardHelper.findRecycler(context)
}
