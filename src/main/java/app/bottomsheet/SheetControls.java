/*
 * Gives default sheet commands to any holder of a BottomSheetBehaviorWrapper. Each command reads
 * the state of the behavior held in the wrapper's b field and requests a new state only when it
 * differs from the current one.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.dispatch2.DispatchTask;
import app.ui4.ViewUtils;


public interface SheetControls {

    default void collapse(boolean fade) {
        // Acts only on a hidden sheet; any visible state is left alone.
        if (((BottomSheetBehavior) getBehaviorWrapper().b).getState() == BottomSheetBehavior.STATE_HIDDEN) {
            // Resetting the recorded offset to 0 makes height readers see the peek height at once.
            // The DispatchTask carrying fade then runs on the main thread 50 ms later.
            getBehaviorWrapper().a = 0.0f;
            ((BottomSheetBehavior) getBehaviorWrapper().b).setState(BottomSheetBehavior.STATE_COLLAPSED);
            ViewUtils.runOnMainThreadDelayed(50L, new DispatchTask(this, fade, 7));
        }
    }

    BottomSheetBehaviorWrapper getBehaviorWrapper();

    default void expand() {
        if (((BottomSheetBehavior) getBehaviorWrapper().b).getState() != BottomSheetBehavior.STATE_EXPANDED) {
            ((BottomSheetBehavior) getBehaviorWrapper().b).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Opens the sheet to its medium height, the half-expanded state between collapsed and
     * expanded. No-op when already there.
     */
    default void showMediumSheet() {
        if (((BottomSheetBehavior) getBehaviorWrapper().b).getState() != BottomSheetBehavior.STATE_HALF_EXPANDED) {
            ((BottomSheetBehavior) getBehaviorWrapper().b).setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
    }

    default boolean hide() {
        if (((BottomSheetBehavior) getBehaviorWrapper().b).getState() != BottomSheetBehavior.STATE_HIDDEN) {
            ((BottomSheetBehavior) getBehaviorWrapper().b).setHideable(true);
            ((BottomSheetBehavior) getBehaviorWrapper().b).setState(5);
            return true;
        }
        return false;
    }

    static void addCallback(SheetControls controls, BottomSheetBehavior.BottomSheetCallback callback) {
        // Registers through the wrapper's b method with the flag true, where BaseSheetController's
        // constructor passes false.
        controls.getBehaviorWrapper().b(callback, true);
    }
}
