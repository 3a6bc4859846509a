package app.dashboard

import android.view.View
import android.widget.LinearLayout
import app.featuremanager.FeatureManager
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.features.dashboard.DashboardView
import dashboards.DashboardStore
import ui.animation.TransitionStyle
import views.changeVisibility

/**
 * The dashboard containers of the map screen as [DbQueryTask]'s showDashboard case (opcode 0)
 * addresses them, one per [app.dashboard4.OverlayPosition] that is shown on the map screen. They
 * are the containers that MainActivityBase finds in the layout and keeps in
 * [MainActivityMap.dashboardController]: the side panel is the overlay over the map
 * (R.id.ma_dashboard), the top and bottom overlays are the top and bottom rows, and the top and
 * bottom panels, which take room from the map instead of covering it, are the rows inserted above
 * and below the map content.
 *
 * @property act map screen that owns the containers
 */
class DashboardHolder(@JvmField val act: MainActivityMap) {

    private val containers get() = act.dashboardController

    /** Container of OVERLAY_CENTER. */
    val sidePanel: LinearLayout get() = containers.container!!

    /** Container of OVERLAY_TOP. */
    val topOverlay: LinearLayout get() = containers.top!!

    /** Container of OVERLAY_BOTTOM. */
    val bottomOverlay: LinearLayout get() = containers.bottom!!

    /** Container of VIEW_TOP. */
    val topPanel: LinearLayout get() = containers.insertedTop!!

    /** Container of VIEW_BOTTOM. */
    val bottomPanel: LinearLayout get() = containers.insertedBottom!!

    /**
     * Loads the dashboard of given [name] from its file into [container] (the view clears the
     * container first), keeps it as the dashboard currently shown and fades the container in.
     */
    fun showInContainer(container: LinearLayout, name: String) {
        val dashboard = DashboardView(act, DashboardStore.getDashboardFile(name), container)
        containers.dashboardView = dashboard
        container.changeVisibility(View.VISIBLE, TransitionStyle.ALPHA)
    }
}

/**
 * Dashboard containers of this map screen, for showing a dashboard in one of them.
 */
val MainActivityMap.dashboardHolder: DashboardHolder
    get() = DashboardHolder(this)

/**
 * Lets the map screen's features take the new dashboard into account: refreshes every feature and
 * lays them out again ([FeatureManager.updateFeatures]), the update the showDashboard case ends
 * with.
 */
internal fun FeatureManager.refresh() {
    updateFeatures()
}
