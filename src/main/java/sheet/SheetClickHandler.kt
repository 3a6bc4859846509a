package sheet

import android.view.View

/**
 * Click on a bottom sheet's view (e.g. its quick bar); returns true when the click was handled.
 */
fun interface SheetClickHandler {

    fun onSheetClick(bSheetQuick: View): Boolean
}
