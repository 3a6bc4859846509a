/*
 * Callback interface for map events; every method has an empty default body, so implementers
 * override only what they need. MapControlAction, MapFlagAction and MapItemAction2 dispatch to it.
 */
package app.map.action;

import app.map3.MapLayer;
import locus.api.objects.extra.Location;

public interface MapEventListener {
    default void onLocationChanged(Location loc, boolean followChanged) {}

    default void onFinish() {}

    default void onItemSelected(MapLayer item) {}

    default void onFlagsChanged(boolean updateFlag, boolean zoomFlag) {}

    default void onStart3() {}

    default void onItemAdded(MapLayer item) {}

    default void onStop2() {}

    default void onReset() {}

    default void onUpdate() {}
}
