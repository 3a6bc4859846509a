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
        // The hit items reach onGeoDataChanged: a single item directly, several through the map
        // items picker (the same hand-over that MapSelectionHandler's route planner case makes).
        maputils.MapUtils.showSelectionMenu(point, items, this::onGeoDataChanged);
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
