/*
 * Relays bottom-sheet callbacks in one of two ways, chosen by kind. With kind 1, the delegate is
 * map content and the target is a sheet controller. Each slide recenters the map above the sheet's
 * current height, the hidden state resets the camera shift and repaints, and the collapsed state
 * makes the sheet hideable. Any other kind forwards both events to a wrapped callback held in
 * delegate. When the sheet reaches the hidden state, the adapter then removes itself from the
 * target wrapper, logging first if debug logging is on.
 */
package app.ui5;

import android.view.View;

import app.bottomsheet.BaseSheetController;
import app.map.action.MapContent;
import app.map.camera.ShiftMode;
import app.map.util.LocusUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.bottomsheet.BottomSheetBehaviorWrapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;


public final class BottomSheetCallbackAdapter extends BottomSheetBehavior.BottomSheetCallback {

    /**
     * Typed as Object because its meaning depends on kind: map content for kind 1, a wrapped
     * BottomSheetCallback for every other kind.
     */
    public final Object delegate;
    public final Object target;
    public final int kind;

    public BottomSheetCallbackAdapter(int i, Object obj, Object obj2) {
        this.kind = i;
        this.delegate = obj;
        this.target = obj2;
    }

    private final void handleStateChange(int i, View view) {
    }

    @Override // sheet.SheetCallback
    public final void onSlide(View view, float f) {
        switch (this.kind) {
            // Kind 0 (a ScrollViewEx, which wires its own callback) is built by no site: BottomSheetCallbackAdapterUnbuiltCases.
            case 1:
                // Uses the controller's current height rather than the slide fraction f, so the
                // map offset follows the sheet's actual size.
                LocusUtils.centerMapAboveBottomOffset((MapContent) this.delegate, ((BaseSheetController) this.target).getCurrentHeight());
                return;
            default:
                ((BottomSheetBehavior.BottomSheetCallback) this.delegate).onSlide(view, f);
                return;
        }
    }

    @Override // sheet.SheetCallback
    public final void onStateChanged(View view, int i) {
        switch (this.kind) {
            case 1:
                MapContent mapContent = (MapContent) this.delegate;
                // State 5 is BottomSheetBehavior.STATE_HIDDEN; the shift is reset only when the
                // map reports its center can be shifted, otherwise the hidden event is ignored.
                if (i == 5 && LocusUtils.isCenterShiftable(mapContent)) {
                    mapContent.cameraState.setShiftMode(ShiftMode.BASIC);
                    mapContent.repaintView();
                    return;
                } else if (i == 4) {
                    // State 4 is STATE_COLLAPSED; the behavior is reached by casting the
                    // controller's wrapper's b field, and from then on the sheet may be hidden.
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((BaseSheetController) this.target).behaviorWrapper.b;
                    bottomSheetBehavior.setHideable(true);
                    return;
                } else {
                    return;
                }
            // The wrapped callback gets every event first, so it also sees the final hidden state
            // before this adapter detaches.
            default:
                ((BottomSheetBehavior.BottomSheetCallback) this.delegate).onStateChanged(view, i);
                // On STATE_HIDDEN the adapter removes itself from the wrapper's c field, so later
                // events no longer pass through it.
                if (i == 5) {
                    Object delegate = this.delegate;
                    BottomSheetBehaviorWrapper adsView = (BottomSheetBehaviorWrapper) this.target;
                    LogCategory logCategory = LogCategory.CORE;
                    // The message string is built only when the CORE category's minimum level is
                    // at most 3, which spares the concatenation otherwise.
                    if (logCategory.minPriority.level <= 3) {
                        ILogger impl = Logger.instance;
                        // Falls back to the default logger when no logger instance has been
                        // installed.
                        if (impl == null) {
                            impl = LoggerDefault.INSTANCE;
                        }
                        impl.debug(Logger.buildTag(logCategory, null), "removeBottomSheetCallback, original: " + delegate + ", now: " + adsView, null);
                    }
                    ((ArrayList) adsView.c).remove(this);
                    return;
                }
                return;
        }
    }
}
