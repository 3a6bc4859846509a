package app.layouts

import app.fullscreen.ScaffoldState
import app.fullscreen.ScreenPresentation

/**
 * Presentations of a panel's screen when it is shown outside the side panel. [DEFAULT] is the
 * plain dialog that BaseViewModelFragment gives by default (closes on back and on an outside tap,
 * dims what lies behind).
 */
object PanelHeight {
    @JvmField
    val DEFAULT: ScreenPresentation = ScaffoldState(7, false, false, false)
}
