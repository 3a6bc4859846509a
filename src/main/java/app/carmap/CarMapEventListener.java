/*
 * Listens for item-selected events that carry a MapLayer and, only while the mapMatchDevice
 * preference is on, copies the shared map content's layers onto the car renderer's map.
 */
package app.carmap;

import app.auto.AutoPrefs;
import app.map.action.MapEventListener;
import app.locus.util2.LocusUtils;
import app.map3.MapLayer;

public final class CarMapEventListener implements MapEventListener {
    public final CarMapRenderer renderer;

    public CarMapEventListener(CarMapRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onItemSelected(MapLayer value) {
        // check if we should update map
        if ((Boolean) AutoPrefs.mapMatchDevice.getValue()) {
            LocusUtils.getMapContent().syncMapLayersTo2(renderer.mapView, false);
        }
    }
}
