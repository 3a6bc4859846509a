/*
 * Flow collector that redraws the map items activity from emitted values. Action 0 expects each
 * value to be a FileItem and applies it directly. Any other code expects a bare Unit signal and
 * applies the view model's latest mapItemLive value instead. It never suspends, and it always
 * returns Unit.
 */
package app.geocaching.mapitems;

import com.dradenia.locus.basic.features.mapItems.MapItemsActivity;

import app.resource.FileItem;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import xn0.ContinuationFlowCollector;

public final class MapItemsCollector implements ContinuationFlowCollector {

    public final int action;
    public final MapItemsActivity activity;

    public MapItemsCollector(MapItemsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object emitOrSuspend(Object t, Continuation cont) {
        switch (this.action) {
            case 0: {
                FileItem fileItem = (FileItem) t;
                MapItemsActivity activity = this.activity;
                int POPUP_MENU_UNDO = MapItemsActivity.$stable;
                activity.applyViewState(fileItem);
                break;
            }
            default: {
                MapItemsActivity activity = this.activity;
                // The emitted value carries no data; the cast only requires it to be Unit.
                Unit value = (Unit) t;
                // The latest value is read at emit time, so a signal always shows the newest
                // state.
                activity.applyViewState(activity.getViewModel().mapItemLive.getValue());
                break;
            }
        }
        Unit UNIT = Unit.INSTANCE;
        return UNIT;
    }
}
