package com.dradenia.locus.basic.features.mainActivity

import android.view.View
import android.widget.LinearLayout
import com.dradenia.locus.features.dashboard.DashboardView

/**
 * Dashboard containers of the main screen. MainActivityBase fills in the activity and the
 * containers found in the layout (the overlay over the map and the top, bottom and inserted
 * top/bottom rows); [dashboardView] is the dashboard currently shown in one of them.
 */
class MainActivityDashboard {

    // owner of the containers
    var activity: MainActivityMap? = null

    // overlay container over the map (R.id.ma_dashboard)
    var container: LinearLayout? = null

    // containers above the map content
    var insertedTop: LinearLayout? = null
    var top: LinearLayout? = null

    // containers below the map content
    var bottom: LinearLayout? = null
    var insertedBottom: LinearLayout? = null

    // dashboard currently displayed, null if none
    var dashboardView: DashboardView? = null

    /**
     * Check if any dashboard is visible. The overlay container counts on its visibility alone;
     * the rows may be visible while empty, so they count only with at least one child.
     * @return true if a dashboard is on the screen
     */
    fun isVisible(): Boolean {
        if (container?.visibility == View.VISIBLE) {
            return true
        }
        return listOf(insertedTop, top, bottom, insertedBottom).any {
            it != null && it.visibility == View.VISIBLE && it.childCount > 0
        }
    }

    // the five dashboard containers, as the dashboard actions address them (hide all panels)
    val firstPanel: LinearLayout? get() = container
    val secondPanel: LinearLayout? get() = insertedTop
    val thirdPanel: LinearLayout? get() = top
    val fourthPanel: LinearLayout? get() = bottom
    val fifthPanel: LinearLayout? get() = insertedBottom

    /**
     * Hide one of the dashboard containers.
     * @param panel container to hide
     */
    fun hidePanel(panel: LinearLayout) {
        panel.visibility = View.GONE
    }
}
