package app.ui.actions

import app.base2.MainActivityBase
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

/**
 * Hides the five dashboard panels of the main screen, as the dashboard action "hide panels" does
 * (DashboardItemState). Throws ClassCastException unless the activity is a MainActivityMap; panels
 * that are not set up are skipped.
 */
fun MainActivityBase.hidePanels() {
    val manager = (this as MainActivityMap).stateHolder3
    manager.firstPanel?.let { manager.hidePanel(it) }
    manager.secondPanel?.let { manager.hidePanel(it) }
    manager.thirdPanel?.let { manager.hidePanel(it) }
    manager.fourthPanel?.let { manager.hidePanel(it) }
    manager.fifthPanel?.let { manager.hidePanel(it) }
}
