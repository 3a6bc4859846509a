package dashboards

import app.dashboard4.OverlayPosition
import com.dradenia.locus.basic.features.dashboard.DashboardInfo

/**
 * Changes of the dashboards' stored data.
 */
object DashboardStore {

    /**
     * Write the values of the dashboard's settings form into [dashboardInfo]. The dashboard (with
     * its info) is written to its file by the editor when it closes.
     *
     * @param clickAction position in [OverlayPosition.allValues] where the dashboard is shown
     */
    @JvmStatic
    fun saveDashboardInfo(
        dashboardInfo: DashboardInfo,
        name: String,
        version: String,
        description: String,
        author: String,
        showOverlay: Boolean,
        clickAction: Int,
        isLocked: Boolean,
        isFavorite: Boolean
    ) {
        dashboardInfo.name = name
        dashboardInfo.formatVersion = version
        dashboardInfo.description = description
        dashboardInfo.author = author
        dashboardInfo.showOverlay = showOverlay
        // an index outside the list (no selection) keeps the current position
        dashboardInfo.overlayPosition =
            OverlayPosition.allValues.getOrElse(clickAction) { dashboardInfo.overlayPosition }
        dashboardInfo.isLocked = isLocked
        dashboardInfo.isFavorite = isFavorite
    }
}
