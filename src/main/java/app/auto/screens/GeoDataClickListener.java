/*
 * Handles a click on a map object row by passing its GeoData to a NavigationScreen. The action id
 * fixed at construction chooses between selecting a point and selecting a track.
 */
package app.auto.screens;

import androidx.car.app.model.OnClickListener;

import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

/**
 * Click listener.
 */
public final class GeoDataClickListener implements OnClickListener {

    public final int actionId;
    public final NavigationScreen screen;
    public final GeoData data;

    public GeoDataClickListener(NavigationScreen screen, GeoData point, int actionId) {
        this.actionId = actionId;
        this.screen = screen;
        this.data = point;
    }

    @Override
    public void onClick() {
        int actionId = this.actionId;
        GeoData data = this.data;
        NavigationScreen screen = this.screen;
        // Id 0 casts the data to Point and every other id casts it to Track, so an id paired with
        // the wrong data type throws ClassCastException on click.
        switch (actionId) {
            case 0:
                screen.setSelectedPoint((Point) data);
                return;
            default:
                screen.setSelectedTrack((Track) data);
                return;
        }
    }
}
