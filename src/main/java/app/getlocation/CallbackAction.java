/*
 * Compose dispose handlers chosen by kind. Kind 0 runs the callback if one was given. Any other
 * kind calls the callback to get a TrackItem; if that item has an extraItem, it clears it and asks
 * the shared map view, when set, to repaint.
 */
package app.getlocation;

import app.map.action.MapContent;

import app.overlay.MapItem;
import app.overlay.TrackItem;

import androidx.compose.runtime.DisposableEffectResult;

import kotlin.jvm.functions.Function0;

public final class CallbackAction implements DisposableEffectResult {

    public final int kind;
    public final Function0 callback;

    public CallbackAction(int i, Function0 callback) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                Function0 function0 = callback;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            default:
                // For kinds other than 0 the callback must not be null and must return a TrackItem
                // or null.
                TrackItem trackItem = (TrackItem) callback.invoke();
                // Repaints only when something was actually cleared.
                if (trackItem != null && trackItem.extraItem != null) {
                    trackItem.extraItem = null;
                    MapContent mapContent = MapItem.mapView;
                    if (mapContent != null) {
                        mapContent.repaintView();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
