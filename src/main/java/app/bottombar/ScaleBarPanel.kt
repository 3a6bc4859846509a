package app.bottombar

import app.locus.background.PaidStorage

/**
 * The main screen's map scale bar feature (R.id.map_scale), under the name the bottom bar looks
 * it up by in the feature manager.
 */
typealias ScaleBarPanel = ScaleViewController

/**
 * True while the scale bar is in its long form. ScaleView measures itself from the stored
 * "KEY_I_SCALE_VIEW_LAST_MODE" (default 1): mode 1 caps the bar at 150 dp, any other mode at
 * 250 dp.
 */
fun ScaleViewController.isExpanded(): Boolean {
    val mode: Int = PaidStorage.prim.getPref(1, "KEY_I_SCALE_VIEW_LAST_MODE")
    return mode != 1
}
