/*
 * Turns sheet state changes into fragment actions. A hidden sheet dismisses the fragment, and a
 * full-width sheet that collapses right after being expanded is hidden.
 */
package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;


public final class SheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    public final BaseBottomSheetFragment host;

    /**
     * Starts at 5, which is STATE_HIDDEN.
     */
    public int lastState = 5;

    public SheetStateListener(BaseBottomSheetFragment fragment) {
        host = fragment;
    }

    @Override
    public final void onSlide(View view, float slide) {

    }

    @Override
    public final void onStateChanged(View view, int newState) {
        // Transient drag and settle states are skipped, so lastState only ever holds resting
        // states.
        if (newState == BottomSheetBehavior.STATE_DRAGGING ||
                newState == BottomSheetBehavior.STATE_SETTLING)
            return;

        BaseBottomSheetFragment f = host;

        switch (newState) {
            case BottomSheetBehavior.STATE_HIDDEN:
                f.onDismissed();
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                // Collapsing straight from expanded hides a full-width sheet.
                if (f.isFullWidthSheet() && lastState == BottomSheetBehavior.STATE_EXPANDED) {
                    f.hide();
                }

                break;
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                // Returns before lastState changes, so expanded, then half-expanded, then
                // collapsed still counts as collapsing straight from expanded.
                return;
        }

        lastState = newState;
    }
}
