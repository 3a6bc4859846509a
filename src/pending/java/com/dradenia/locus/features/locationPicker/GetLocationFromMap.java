/*
 * Lets the user pick a location on a map and hands the result back through a static
 * LocationPickListener. Callers pass inputs through static fields (listener, thumbnail, initial
 * location) before starting the activity; onCreate centers the map on the initial location or
 * restores the last saved map state. Confirming calls selectLocation2, which builds a Point from
 * the location, notifies and drops the listener, and finishes. onDestroy saves the map state and
 * clears the static inputs once the activity is finishing.
 */
package com.dradenia.locus.features.locationPicker;

import app.ui4.AnalyticsParams;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import clicks.ClickAction;

import com.dradenia.locus.maps.MapContentState;
import com.dradenia.locus.maps.MapViewFragment;
import com.dradenia.locus.settings.CallbackAdapter;

import coordinates.CoordinateFormatter;

import geometry.LocationUtils;

import listeners.MapActionListener;

import loader.PresenterLoader;

import loading.ToolbarAction;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import o.Logger;

import mapcontrol.MapController;

import panels.BottomPanel;

import picker.LocationPickListener;

import app.geo.intent.PointUtils;

import screens.BaseActivity;

import toolbar.ToolbarBuilder;

import app.connectivity.StringUtils;

import windows.WindowUtils;

public class GetLocationFromMap extends BaseActivity {

    /**
     * Static so it survives activity recreation; it is cleared after one delivered result or when
     * the activity finishes.
     */
    public static LocationPickListener listener;

    public static Bitmap thumbnail;
    public static Location initialLocation;
    /**
     * Written on every onDestroy and restored in onCreate when no initial location is set, so the
     * map reopens where it was left.
     */
    public static MapContentState lastMapState;

    public MapViewFragment mapFragment;
    public BottomPanel bottomPanel;

    public final void selectLocation2(String title, Location l) {
        // check if listener still exists
        if (listener == null) {
            // Without a listener there is nobody to deliver to, so the screen just closes.
            Logger.warn("selectLocation(" + title + ", " + l + "), listener not defined");
            finish();
            return;
        }
        if (LocationUtils.isValid(l)) {
            if (!StringUtils.isNotEmpty(title)) {
                // A missing title is replaced by the location's formatted coordinates, so the
                // Point always has a name.
                title = CoordinateFormatter.format(l.Z, l.E0, false).toString();
            }
            // The Point gets its own copy of the location rather than the caller's object.
            Location newLoc = new Location(l);
            Point p = new Point(title, newLoc);
            app.geo.intent.PointUtils.applyLocation(p, newLoc, true, true);
            listener.onPicked(p);
        } else {
            Logger.debug("Problem in result - loc:" + l);
            // An invalid location is still reported, as null, so the listener always learns that
            // the pick ended.
            listener.onPicked(null);
        }

        // kill reference
        listener = null;

        finish();
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Get location from map", "GetLocationFromMap", null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(weltatra.android.locus.R.layout.get_location_from_map_screen);
        WindowUtils.setup(getWindow());

        // check if activity isn't first instance
        if (savedInstanceState != null) {
            // On recreation the initial location is dropped so the map restores its saved state
            // instead of jumping back to the starting point.
            initialLocation = null;
        }

        ToolbarBuilder builder = new ToolbarBuilder(this);
        builder.setDefaults();
        builder.setTitle(weltatra.android.locus.R.string.pick_on_map);
        builder.setIcon(weltatra.android.locus.R.drawable.ic_map, null);
        // action
        ToolbarAction cancelAction = new ToolbarAction(builder, 0);
        builder.addAction(1400, weltatra.android.locus.R.string.cancel, weltatra.android.locus.R.drawable.ic_cancel, new CallbackAdapter(11, cancelAction));

        // find map view
        mapFragment = (MapViewFragment) getSupportFragmentManager().findFragmentById(weltatra.android.locus.R.id.fragment_map_view);
        mapFragment.setListener(new MapActionListener(this, 2));
        mapFragment.getMapView().unloadOnDestroy = false;

        // set image if defined
        if (thumbnail != null) {
            ((ImageView) findViewById(weltatra.android.locus.R.id.image_view_image_thumbnail)).setImageBitmap(thumbnail);
        }

        // set center or content if defined
        if (initialLocation != null) {
            MapController.moveTo(mapFragment.getMapView().controller, initialLocation);
            // Zooms in only when the current zoom is below 22; a map already at 22 or closer keeps
            // its zoom after centering.
            if (mapFragment.getMapView().getZoom() < 22) {
                mapFragment.getMapView().controller.setZoom(PresenterLoader.ZOOM_LEVELS.ofLevel(22).getZoomValue() * 1.0);
            }
        } else {
            if (lastMapState != null) {
                lastMapState.restore(mapFragment.getMapView());
            }
        }

        // initialize bottom panel
        bottomPanel = new BottomPanel(findViewById(weltatra.android.locus.R.id.map_bottom_panel_left));
        bottomPanel.addButton(weltatra.android.locus.R.drawable.ic_ok, new ClickAction(this, 17), null);

        // initialize right map panel
        BottomPanel rp = new BottomPanel(findViewById(weltatra.android.locus.R.id.map_bottom_panel_right));
        rp.attachMap(mapFragment.getMapView());
        rp.setButtonsVisible(true);
        rp.setButtonsEnabled(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // remember content of last map view
        lastMapState = mapFragment.getMapView().getState();

        // check for finishing
        if (isFinishing()) {
            listener = null;
            initialLocation = null;
            thumbnail = null;
        }
    }

    @Override
    public final boolean onKeyAction(int keyCode) {
        // For key code 2, if hiding all map panels reports that something was hidden, the key is
        // consumed and the first bottom panel button is selected; otherwise the default handling
        // runs.
        if (keyCode == 2 && mapFragment.getPanels().hideAll(true)) {
            bottomPanel.select(0, true);
            return true;
        }
        return super.onKeyAction(keyCode);
    }
}
