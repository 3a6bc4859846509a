/*
 * Map result callback that ignores any GeoData that is not a Point.
 */
package app.getlocation;

import app.geo2.MapResultCallback;

import app.screen.ScreenPoint;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;

import routeplanner.MapSelectionHandler;

/**
 * Passes a picked point's name and location on to the map selection handler.
 */
public final class PointClickListener implements MapResultCallback {

    public final MapSelectionHandler mapRepository;

    public PointClickListener(MapSelectionHandler mapSelectionHandler) {
        this.mapRepository = mapSelectionHandler;
    }

    @Override
    public final void onResult(ScreenPoint screenPoint, GeoData geoData) {
        // A null geoData also fails instanceof and is ignored.
        if (!(geoData instanceof Point)) {
            return;
        }

        Point point = (Point) geoData;
        String str = point.b;
        Location location = point.G0;
        // The point's name is passed as both of the first two arguments.
        mapRepository.onLocationTapped(str, str, location);
    }
}
