package app.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom-sheet callback base whose two halves are both optional: a subclass overrides
 * [onNewState] and/or [onSlide] only for the events it cares about.
 */
open class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Called with each new sheet state (BottomSheetBehavior.STATE_*).
     */
    open fun onNewState(bottomSheet: View, newState: Int) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        onNewState(bottomSheet, newState)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
