package app.dashboard4

import app.context.AppContextHolder
import com.dradenia.locus.basic.settings.values.PrefDashboardSelection

/**
 * Opens the dashboard selection dialog of this preference on the screen the user sees now
 * ([AppContextHolder.currentScreen]). Without a screen nothing is shown.
 */
internal fun PrefDashboardSelection.show() {
    val screen = AppContextHolder.currentScreen ?: return
    showDialog(screen)
}
