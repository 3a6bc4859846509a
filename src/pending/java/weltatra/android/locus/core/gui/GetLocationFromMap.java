/*
 * Full-screen map where the user picks a location for a caller that registered a LocationCallback.
 * start stores the callback, an optional thumbnail and an optional starting location in static
 * fields, then launches the activity. onCreate reads them, saves the map's current center and
 * state, and moves the map to the given location. finishWithResult puts the map back, hands a
 * waypoint or null to the callback and clears the callback and thumbnail. The lifecycle methods
 * attach, detach and release the shared map view, and among the MapListener methods only
 * onZoomStateChanged has a body.
 */
package weltatra.android.locus.core.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.MapListener;
import weltatra.android.locus.core.maps.MapScreenView;
import weltatra.android.locus.core.maps.state.MapState;
import weltatra.android.locus.core.utils.AppContext;

public class GetLocationFromMap extends CustomActivity implements MapListener {

    /**
     * Static so the launched activity can reach what start received; only one pick can be pending,
     * since a second start overwrites these fields.
     */
    static LocationCallback callback;
    private static Bitmap thumbnail;
    /**
     * Starting location from start; when null, the map keeps its current position.
     */
    private static locus.api.objects.extra.j location;
    private ActionBarHelper toolbar;
    private MapScreenView mapView;
    /**
     * Map center saved in onCreate for hasLoadedFragments, which sets it to null after restoring
     * so the restore runs at most once.
     */
    private locus.api.objects.extra.j mapLocation;
    private MapState mapState;

    public GetLocationFromMap() {
    }

    /**
     * A null callback makes this a no-op: nothing is stored and no activity starts.
     */
    public static void start(Activity activity, Bitmap bitmap, locus.api.objects.extra.j geopoint, LocationCallback locationcallback) {
        if (locationcallback != null) {
            callback = locationcallback;
            thumbnail = bitmap;
            location = geopoint;
            activity.startActivity(new Intent(activity, GetLocationFromMap.class));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.get_location_from_map_screen);
        toolbar = new ActionBarHelper(this);
        toolbar.titleBackground = R.color.title_background;
        toolbar.applyBackground();
        toolbar.textColor = getResources().getColor(R.color.text_light);
        toolbar.applyTextColor();
        toolbar.setTitle(R.string.pick_on_map);
        toolbar.addButton(R.drawable.ic_set_center, false, null);
        toolbar.addButton(R.drawable.ic_cancel, null, new PickCancelListener(this));
        // Copied before the map is moved below, so the original view can be restored later.
        mapLocation = new locus.api.objects.extra.j(MapController.getMapCenter());
        mapState = AppContext.getMapController().getMapState();
        mapView = (MapScreenView) findViewById(R.id.map_screen_view);
        mapView.setTouchListener(new MapTouchListener(this));
        if (thumbnail != null) {
            ((ImageView) findViewById(R.id.image_view_image_thumbnail)).setImageBitmap(thumbnail);
        }
        if (location != null) {
            AppContext.getMapController().setLocation(location, true);
        }
        PickOkListener pickoklistener = new PickOkListener(this);
        PickZoomListener pickzoomlistener = new PickZoomListener(this);
        // The OK button and both zoom buttons are wired through DialogUtils with the two
        // listeners.
        DialogUtils.setButtonListeners(this, new int[]{
                R.id.btn_ok, R.id.btn_zoom_in, R.id.btn_zoom_out
        }, pickoklistener, pickzoomlistener);
    }

    // passes the picked location to the callback and closes the screen
    static void finishWithResult(GetLocationFromMap map, locus.api.objects.extra.j loc) {
        // Restores the map before reporting. A null location, or one whose f() and g() both return
        // 0, sends null to the callback. Otherwise a waypoint is built and passed on, named from
        // f() formatted by formatLatitude and g() formatted by formatLongitude, joined by a
        // semicolon.
        map.hasLoadedFragments();
        if (loc == null || (loc.f() == 0.0 && loc.g() == 0.0)) {
            Logger.debug("GetLocationFromMap", "Problem in result - loc:" + loc);
            callback.onLocationPicked(null);
        } else {
            locus.api.objects.extra.o waypoint = new locus.api.objects.extra.o(
                    FormatUtils.formatLatitude(loc.f()) + ";" + FormatUtils.formatLongitude(loc.g()), null);
            locus.api.objects.extra.h.a(waypoint, new locus.api.objects.extra.j(loc), true, true);
            callback.onLocationPicked(waypoint);
        }
        // The callback and thumbnail are cleared after one use so the static fields no longer
        // hold them.
        callback = null;
        thumbnail = null;
        map.finish();
    }

    /**
     * Moves the map controller back to the center and state saved in onCreate; after mapLocation
     * is set to null, later calls such as the one in onDestroy do nothing.
     */
    final void hasLoadedFragments() {
        if (mapLocation != null) {
            AppContext.getMapController().setLocation(mapLocation, false);
            AppContext.getMapController().restoreMapState(mapState, true);
            mapLocation = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppContext.getMapController().startMapController();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is attached from resume until stop, where it is detached again.
        AppContext.getMapController().attachMapView(mapView, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppContext.getMapController().detachMapView(mapView, this);
    }

    @Override
    public void onBackPressed() {
        // With a pick pending, back reports null and closes through finishWithResult; without one,
        // the default back handling runs.
        if (callback != null) {
            finishWithResult(this, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.getMapController();
        // Releases the map view, then restores the map if no result has already done so.
        MapController.releaseMapView(mapView);
        hasLoadedFragments();
    }

    @Override
    public final void onMapChanged() {
    }

    @Override
    public final void onLocationChanged(locus.api.objects.extra.j geopoint, boolean flag) {
    }

    @Override
    public final void onMapTouched() {
    }

    @Override
    public final void onGpsStateChanged(boolean flag) {
    }

    /**
     * The second and third flags disable zoom in and zoom out respectively; the first flag is
     * ignored.
     */
    @Override
    public final void onZoomStateChanged(boolean flag, boolean flag1, boolean flag2) {
        ((ImageButton) findViewById(R.id.btn_zoom_in)).setEnabled(!flag1);
        ((ImageButton) findViewById(R.id.btn_zoom_out)).setEnabled(!flag2);
    }

    @Override
    public final void onMapVisibilityChanged(boolean flag) {
    }

    @Override
    public final void onMapUpdate() {
    }

    public interface LocationCallback {

        public abstract void onLocationPicked(locus.api.objects.extra.o waypoint);
    }
}
