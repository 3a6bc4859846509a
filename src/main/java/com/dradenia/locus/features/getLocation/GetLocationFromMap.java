/*
 * Lets the user pick a location on a map and returns it to the caller as a point in the result
 * intent. The caller passes input through static fields set before launch: an optional start
 * location and an optional thumbnail. onCreate builds a toolbar with a cancel item, the map with a
 * selection touch handler, and two button panels. The left panel's center button finishes with the
 * map's center location through finishWithLocation. The map state is kept in a static field across
 * instances: onDestroy stores it, onCreate restores it when no start location is given, and the
 * inputs are cleared once the activity finishes.
 */
package com.dradenia.locus.features.getLocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.maps.MapContentState;
import com.dradenia.locus.maps.MapViewFragment;
import routeplanner.MapSelectionHandler;
import app.map.camera.MapCameraController;

import app.dialog.NavigationSource;

import app.ui4.AnalyticsParams;

import app.ui4.ViewHelper;

import app.activity2.BaseActivity;

import app.dispatch11.OptionsSectionLambda;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import app.coordprefs.CoordPrefs;

import app.geo.intent.PointUtils;

import app.connectivity.StringUtils;

import app.graphics.ThemeColors;

import app.locus.ui.CoordinateFormat;
import app.locus.ui.CoordinateFormats;

import geometry.LocationUtils;

import app.map.controls.MapFabPanel;

/**
 * Activity that lets the user pick a single point on the map.
 */
public class GetLocationFromMap extends BaseActivity {

    public static MapContentState savedMapState = null;

    // initial set location, parameter input variable
    public static Location initialLocation = null;

    // icon thumbnail, in case is defined
    public static Bitmap thumbnailBitmap = null;

    public MapViewFragment mapFragment;

    public MapFabPanel leftPanel;

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Get location from map", "GetLocationFromMap", null, null);
    }

    @Override
    public final boolean handleBackPress2(NavigationSource source) {
        // Only the back button is intercepted. When applyLabels(true) reports that it handled
        // something, the left panel is shown again and the press is consumed; otherwise the
        // default back handling runs.
        if (source == NavigationSource.BACK_BUTTON) {
            if (mapFragment.getMapView().applyLabels(true)) {
                leftPanel.setPanelVisibility(0, true);
                return true;
            }
        }
        return super.handleBackPress2(source);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_location_from_map_screen);
        ViewHelper.fitWindowWidth(getWindow());

        // On recreation the start location is dropped, so the branch below restores the saved map
        // state instead of jumping back to the initial location.
        if (savedInstanceState != null) {
            initialLocation = null;
        }

        // setup toolbar
        OptionsSectionLambda toolbarHolder = new OptionsSectionLambda(this);
        Toolbar toolbar = (Toolbar) toolbarHolder.secondary;
        toolbar.setBackgroundColor(ThemeColors.toolbarBackground);
        toolbar.setTitleTextColor(ThemeColors.toolbarText);
        toolbarHolder.setTitle(R.string.pick_on_map);
        toolbarHolder.setNavigationIcon(R.drawable.ic_map, null);
        // The listener returns true to mark the menu click as handled.
        OptionsSectionLambda.setupToolbarMenuItem(toolbarHolder, 1400, R.string.cancel, R.drawable.ic_cancel,
                cancelItem -> {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return true;
                });

        // setup map view
        mapFragment = (MapViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map_view);
        mapFragment.setTouchListener(new MapSelectionHandler(this, 4));
        mapFragment.getMapContent().showMySpeedEnabled = false;

        // update thumbnail image
        if (thumbnailBitmap != null) {
            ((ImageView) findViewById(R.id.image_view_image_thumbnail))
                    .setImageBitmap(thumbnailBitmap);
        }

        // move map
        if (initialLocation != null) {
            MapCameraController mapControl = mapFragment.getMapContent().cameraController;
            mapControl.moveTo(initialLocation);
            // Zoom is raised to at least 22 but never lowered: a camera already at 24 stays at 24,
            // and one at 15 goes to 22.
            if (mapFragment.getMapContent().getCameraZoom() < 22) {
                mapFragment.getMapContent().cameraController.setZoomLevel(22);
            }
        } else if (savedMapState != null) {
            savedMapState.apply(mapFragment.getMapContent());
        }

        leftPanel = new MapFabPanel(findViewById(R.id.map_bottom_panel_left));
        leftPanel.configureCenterButton(
                R.drawable.ic_ok,
                view -> {
                    // A null name makes finishWithLocation build the point's name from the
                    // coordinates.
                    finishWithLocation(null, mapFragment.getCenterLocationMapObj());
                },
                null);
        MapFabPanel rightPanel = new MapFabPanel(findViewById(R.id.map_bottom_panel_right));
        rightPanel.attachMapContent(mapFragment.getMapContent());
        rightPanel.updateCenterButtons(true);
        rightPanel.setZoomButtonsVisible(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // save state of map
        savedMapState = mapFragment.getMapContent().createContentState();

        // if activity is finishing, destroy all global values
        if (isFinishing()) {
            // Clears the static inputs so a later launch without them does not reuse this one's
            // location or thumbnail, while the saved map state is kept.
            setResult(Activity.RESULT_CANCELED);
            initialLocation = null;
            thumbnailBitmap = null;
        }
    }

    public final void finishWithLocation(String name, Location location) {
        // check valid location
        if (LocationUtils.isValid(location)) {
            // An empty or missing name is replaced by the location's coordinates, formatted in the
            // format chosen in the coordinate preferences.
            if (!StringUtils.hasText(name)) {
                CoordinateFormat format = CoordinateFormats.getFormat(
                        ((Number) CoordPrefs.coordinateFormat().getValue()).intValue());
                // fall back when the configured format is unknown
                if (format == null) {
                    format = CoordinateFormats.getFormat(501);
                }
                name = format.format(
                        location.E0,
                        location.Z,
                        false).toString();
            }
            Location pointLocation = new Location(location);
            Point point = new Point(name, pointLocation);

            PointUtils.applyLocation(point, pointLocation, true, true);

            // store point to intent
            Intent intent = new Intent();
            PointUtils.putPointExtra(intent, point);
            setResult(Activity.RESULT_OK, intent);
        } else {
            // An invalid location still ends the activity, but with RESULT_CANCELED and no data.
            Logger.logError("Problem in result - loc:" + location);
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
