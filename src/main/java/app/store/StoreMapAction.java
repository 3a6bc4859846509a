/*
 * Function0 that runs one action on a StoreMapFragment chosen by actionId. Id 0 clears the
 * selection with false, while 1 and every other id call refreshData2, so an unknown id falls back
 * to a refresh instead of failing.
 */
package app.store;

import kotlin.Unit;

public final class StoreMapAction implements kotlin.jvm.functions.Function0 {
    public final int actionId;
    public final StoreMapFragment target;

    public StoreMapAction(StoreMapFragment storeMapFragment, int actionId) {
        this.actionId = actionId;
        this.target = storeMapFragment;
    }

    @Override
    public final Object invoke() {
        int action = this.actionId;
        StoreMapFragment storeMapFragment = this.target;
        Unit unit = Unit.INSTANCE;
        switch (action) {
            case 0:
                storeMapFragment.clearSelection(false);
                return unit;
            case 1:
                storeMapFragment.refreshData2();
                return unit;
            default:
                storeMapFragment.refreshData2();
                return unit;
        }
    }
}
