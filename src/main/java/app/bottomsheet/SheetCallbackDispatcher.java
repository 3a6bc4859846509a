/*
 * Bridges BottomSheetBehavior events to a shared BottomSheetBehaviorWrapper. In mode 0 the stored
 * offset in holder.a is the value that BaseSheetController.getCurrentHeight turns into a height,
 * so each slide updates what readers of the sheet height see.
 */
package app.bottomsheet;

import android.view.View;


import kotlin.collections.CollectionsKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Behaviour depends on mode: mode 0 handles events itself, and every other mode forwards each
 * event to every BottomSheetBehavior.BottomSheetCallback listed in holder.c.
 */
public final class SheetCallbackDispatcher extends BottomSheetBehavior.BottomSheetCallback {

    public final int mode;
    public final BottomSheetBehaviorWrapper holder;

    public SheetCallbackDispatcher(BottomSheetBehaviorWrapper owner, int mode) {
        super();
        this.mode = mode;
        this.holder = owner;
    }

    private final void dispatchState(int newState, View anchor) {
    }

    @Override
    public final void onSlide(View view, float slide) {
        int i = mode;
        BottomSheetBehaviorWrapper ob = holder;
        switch (i) {
            case 0:
                // Mode 0 only records the slide offset; other modes forward to the registered callbacks.
                ob.a = slide;
                return;
            default:
                // The list is copied before iterating, so a callback that adds or removes entries
                // in holder.c during dispatch does not disturb this loop. holder.c must be an
                // ArrayList, or the cast fails.
                for (BottomSheetBehavior.BottomSheetCallback cb : (List<BottomSheetBehavior.BottomSheetCallback>) CollectionsKt.toMutableList((ArrayList) ob.c)) {
                    cb.onSlide(view, slide);
                }
                return;
        }
    }

    @Override
    public final void onStateChanged(View view, int state) {
        int i = mode;
        BottomSheetBehaviorWrapper ob = holder;
        switch (i) {
            case 0:

                // State changes are dropped in mode 0.
                return;
            default:
                for (BottomSheetBehavior.BottomSheetCallback cb : (List<BottomSheetBehavior.BottomSheetCallback>) CollectionsKt.toMutableList((ArrayList) ob.c)) {
                    cb.onStateChanged(view, state);
                }
                return;
        }
    }
}
