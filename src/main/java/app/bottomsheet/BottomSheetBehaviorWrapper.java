package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import app.bottomsheet.SheetCallbackDispatcher;
import app.ui5.BottomSheetCallbackAdapter;

/**
 * Wrapper of a sheet's BottomSheetBehavior (the app's bottom sheets and sheet dialogs hold one).
 * It keeps the last slide offset in {@link #a} and its own list of callbacks in {@link #c}: the
 * behavior reports to two dispatchers, one recording the offset and one forwarding every slide and
 * state change to the listed callbacks in order.
 */
public final class BottomSheetBehaviorWrapper {

    /**
     * Last slide offset reported by the behavior: 0 collapsed, 1 expanded, below 0 between
     * collapsed and hidden. NaN until the first slide, which callers read as "full height".
     */
    public float a;

    /** The wrapped BottomSheetBehavior. */
    public final Object b;

    /** Callbacks that receive the sheet's slide and state events, in registration order. */
    public final ArrayList c;

    public BottomSheetBehaviorWrapper(BottomSheetBehavior behavior) {
        this.a = Float.NaN;
        this.b = behavior;
        this.c = new ArrayList();
        behavior.addBottomSheetCallback(new SheetCallbackDispatcher(this, 0));
        behavior.addBottomSheetCallback(new SheetCallbackDispatcher(this, 1));
    }

    /**
     * Registers a callback. With untilHidden false it stays registered; with true it is wrapped so
     * that it still receives the hidden state and then removes itself from the list.
     */
    public final void b(BottomSheetBehavior.BottomSheetCallback callback, boolean untilHidden) {
        if (untilHidden) {
            this.c.add(new BottomSheetCallbackAdapter(2, callback, this));
        } else {
            this.c.add(callback);
        }
    }
}
