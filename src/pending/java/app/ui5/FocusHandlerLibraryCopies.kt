package app.ui5

// Library internals that R8 had merged into FocusHandler.kt (the focus listeners of Material's
// text field end icons: clear-text and drop-down menu); no site in the app builds these kinds, and
// the app's text fields get them from the library itself; lines unchanged.

import app.dispatch18.IndicatorHolder
import app.fields.InputFieldController

object FocusHandlerLibraryCopies {

    fun onFocusChange(target: Any?, kind: Int, hasFocus: Boolean) {
        when (kind) {
            3 -> {
                val gmFragment = target as InputFieldController
                // Re-applies the current value on both focus gain and loss.
                gmFragment.applyValue(gmFragment.currentValue())
            }
            else -> {
                target as IndicatorHolder


                val isIn = hasFocus
                target.focused = isIn
                target.refresh()
                // Losing focus hides the indicator and clears its flag; gaining focus leaves it as
                // is.
                if (!isIn) {
                    target.showIndicator(false)
                    target.indicatorShown = false
                }
            }
        }
    }
}
