/*
 * Supplies one shared stateless listener whose only reaction to a map event is emptying the list
 * handed to onCleared.
 */
package app.geo2;

import java.util.ArrayList;

public final class ClearingMapListener implements MapEventListener {
    public static final ClearingMapListener INSTANCE = new ClearingMapListener();

    @Override // app.geo2.MapEventListener
    public final void onCleared(ArrayList target) {
        target.clear();
    }
}
