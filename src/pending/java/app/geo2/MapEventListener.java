package app.geo2;

import com.dradenia.locus.maps.MapScreenView;

import org.locationtech.jts.geom.Coordinate;
import app.screen.ScreenPoint;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;

/**
 * Every callback defaults to a no-op, so implementations override only the events they handle.
 */
public interface MapEventListener {
    default void onCleared(ArrayList target) {
    }

    default void onItemsSelected(ScreenPoint point, ArrayList items) {
    }

    default void onGeoDataChanged(ScreenPoint point, GeoData data) {
    }

    default void onLocationChanged(ScreenPoint point, Location location, boolean locationInViewport) {
    }

    default void onMapAttached(MapScreenView view) {
    }

    default void onMapDraw(MapScreenView view, ScreenPoint center, Coordinate centerGeo) {
    }
}
