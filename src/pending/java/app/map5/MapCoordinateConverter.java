package app.map5;

import er0.c_2;
import er0.f_2;

import fr0.d_2;
import fr0.e_2;

import map.zoom.b_2;

import org.mapsforge.map.android.view.MapView;

/**
 * Helper class to convert a pixel position on the map view to a {@link c_2}.
 */
public final class MapCoordinateConverter {
    private final MapView mapView;

    public MapCoordinateConverter(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Converts a pixel position to a {@link c_2} based on the current map position. Returns
     * null if the view has not been laid out yet.
     */
    public final c_2 pixelToLatLong(double x, double y) {
        // The view has no size before layout, so no center can be mapped.
        if (mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return null;
        }
        b_2 frameBufferModel = mapView.getModel().b;
        f_2 mapViewport;
        // The viewport is read under the model's monitor. Later steps use this one reference even
        // if the model changes.
        synchronized (frameBufferModel) {
            mapViewport = frameBufferModel.c;
        }
        if (mapViewport == null) {
            return null;
        }
        // determine the map size in pixels at the zoom level of the viewport
        c_2 mapViewCenter = mapViewport.a;
        long mapSize;
        if (e_2.a) {
            mapSize = d_2.b(mapView
                    .getModel().d.Y(), mapView.getModel().a.Z());
        } else {
            mapSize = d_2.a(mapView
                    .getModel().a.Z(), mapViewport.b);
        }
        double mapX = d_2.f(mapSize, mapViewCenter.b);
        double mapY = d_2.d(mapSize, mapViewCenter.a);
        // calculate the top-left coordinates of the map view
        mapX -= mapView.getWidth() >> 1;
        mapY -= mapView.getHeight() >> 1;
        // calculate the absolute pixel position in the complete map
        mapX += x;
        mapY += y;
        // Any exception during conversion returns null, the same as an unlaid view.
        try {
            return new c_2(
                    d_2
                            .i(mapSize, mapY), d_2
                    .h(mapSize, mapX));
        } catch (Exception e) {
            return null;
        }
    }
}
