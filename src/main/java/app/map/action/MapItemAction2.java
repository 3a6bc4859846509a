/*
 * Function1 that reports one MapLayer to a MapEventListener: action 0 calls onItemAdded, any other
 * value calls onItemSelected, and Unit2.INSTANCE is returned.
 */
package app.map.action;

import app.map3.MapLayer;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;

public final class MapItemAction2 implements Function1 {
    public final int action;
    public final MapLayer item;

    public MapItemAction2(int i, MapLayer mapitem) {
        // The int argument is ignored; this constructor always sets action 1, so calls go to
        // onItemSelected.
        action = 1;
        item = mapitem;
    }

    public MapItemAction2(MapLayer mapitem) {
        action = 0;
        item = mapitem;
    }

    @Override
    public final Object invoke(Object p1) {
        int i1 = action;
        Unit2 unit = Unit2.INSTANCE;
        MapLayer item = this.item;
        MapEventListener mapeventlistener = (MapEventListener)p1;
        switch (i1) {
            case 0:
                mapeventlistener.onItemAdded(item);
                return unit;
            default:
                mapeventlistener.onItemSelected(item);
                return unit;
        }
    }
}
