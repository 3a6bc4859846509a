/*
 * Receives a screen point together with the geo data resolved for it.
 */
package app.geo2;

import app.screen.ScreenPoint;

import locus.api.objects.geoData.GeoData;

public interface MapResultCallback {
    void onResult(ScreenPoint point, GeoData geoData);
}
