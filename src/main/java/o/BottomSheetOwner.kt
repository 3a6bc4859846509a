package o

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Owner of a bottom sheet (BottomSheetDialogFragmentEx): holds the sheet's [controller] and gives
 * its subclasses access to the sheet behavior.
 */
interface BottomSheetOwner {

    /** Controller of the sheet, set once the dialog is created. */
    var controller: BottomSheetController

    /** True while the sheet is fully expanded. */
    val isFullyExpanded: Boolean
        get() = controller.behavior.state == BottomSheetBehavior.STATE_EXPANDED

    /** Adds [callback] to the callbacks notified of the sheet's state changes and slides. */
    fun addStateCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        controller.behavior.addBottomSheetCallback(callback)
    }

    /** Sets the height of the collapsed sheet, in pixels. */
    fun setPeekHeight(height: Int) {
        controller.behavior.peekHeight = height
    }
}
