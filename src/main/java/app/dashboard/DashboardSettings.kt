package app.dashboard

import app.prefs.AppPrefs
import com.dradenia.locus.basic.settings.values.PrefDashboardSelection

/**
 * The map screen's dashboard as the main activity drives it, on the dashboard selection pref
 * ([AppPrefs.dashboardSelection]), which places the selected dashboard on the map screen as its
 * [DashboardOverlay].
 */
class DashboardSettings private constructor(private val selection: PrefDashboardSelection) {

    /**
     * Closes the dashboard on the map screen (the back press on a dashboard set to close with the
     * back button): display is switched off, as the dashboard action's hide does.
     */
    fun clearFocus() {
        selection.disable()
    }

    /**
     * Builds the map screen's dashboard anew from the current selection (the dashboard may have
     * been edited or its file changed while the map screen was away).
     */
    fun refresh() {
        selection.reload()
    }

    companion object {
        @JvmStatic
        fun getInstance(): DashboardSettings = DashboardSettings(AppPrefs.dashboardSelection)
    }
}
