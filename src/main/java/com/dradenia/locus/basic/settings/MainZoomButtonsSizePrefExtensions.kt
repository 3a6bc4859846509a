package com.dradenia.locus.basic.settings

import app.base2.MainActivityBase
import app.bottombar.ZoomButtonsPanel

/**
 * The zoom buttons of the main map, as [MainZoomButtonsSizePref] reaches them: the activity's
 * [ZoomButtonsPanel] feature, or null when no map activity is open.
 */
internal val MainActivityBase?.mapPanelController: ZoomButtonsPanel?
    get() = this?.featureManager?.getFeature(ZoomButtonsPanel::class.java)

/**
 * Applies the zoom buttons size preference to the buttons of the panel, when there is one.
 */
internal fun ZoomButtonsPanel?.setZoomButtons() {
    this?.updateZoomButtonSize()
}
