/*
 * Hosts the GPS screen: a 2D skyplot view, an optional 3D GL skyplot chosen by the
 * KEY_B_GPS_SKYPLOT_3D_MODE setting, a GPS toggle and dashboard fields. It owns the static
 * satellites list that Satellite2DView reads when drawing. Location and sensor listeners are
 * registered in onStart and removed in onStop. Location and sensor callbacks post their UI work
 * through a Handler created in onCreate. onGpsStatusChanged2 refreshes the shared list and the
 * used/total count, and setGpsEnabled switches the location provider, first asking about NMEA
 * files found in the cache folder. onCreate must run before onCreateView because the activity
 * field it sets is used to inflate the layout.
 */
package com.dradenia.locus.gui.location;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenia.locus.opengl.skyplot.SkyplotGlView;
import com.dradenia.locus.features.dashboard.DashboardItemView;
import com.dradenia.locus.features.dashboard.UtilsDashboard;
import com.dradenia.locus.gui.custom.CheckableUtils;
import com.dradenia.locus.hardware.external.SensorHub;
import com.dradenia.locus.hardware.external.SensorManager;
import com.dradenia.locus.hardware.location.LocationListener2;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.hardware.location.SatelliteInfo;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.geometry.PointUtils;

import java.util.ArrayList;
import java.util.Vector;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.utils.FileUtils;

/**
 * Fragment showing satellites skyplot and basic GPS information.
 */
public class SatellitesFragment extends Fragment implements
        SensorHub.SensorStateListener, LocationListener2 {

    // logger TAG
    private static final String TAG = "SatellitesFragment";

    // satellite collection
    public static ArrayList satellites = new ArrayList();

    // basic item consts
    CustomActivity activity;
    // handler for async processing at UI
    private Handler handler;

    // access to elements
    // main views
    private View rootView;
    /**
     * Always present; in 3D mode it draws only the bars and labels.
     */
    private Satellite2DView skyplotView;

    // containers for 3D view
    private LinearLayout gradientLayout;
    private LinearLayout container3d;
    /**
     * Created only by updateViewMode in 3D mode, so every use is guarded by use3dMode.
     */
    private SkyplotGlView glView;

    private ViewGroup mainLayout;
    ToggleButton gpsToggle;

    TextView latitudeView;
    TextView longitudeView;
    DashboardItemView altitudeItem;
    DashboardItemView speedItem;
    private DashboardItemView satellitesItem;
    DashboardItemView accuracyItem;
    DashboardItemView timeItem;

    // use 3d mode
    private boolean use3dMode;


    /**************************************************
     * Public static methods
     **************************************************/

    public static boolean isSkyplot3dMode(Context c) {
        // Reads the same key, with the same default of false, that updateViewMode and onResume
        // use.
        return AppSettings2.getBoolean(c, "KEY_B_GPS_SKYPLOT_3D_MODE",
                false);
    }


    /**************************************************
     * Lifecycle methods
     **************************************************/

    @Override
    public void onCreate(Bundle save) {
        // Assumes the host activity is a CustomActivity; the cast fails otherwise.
        super.onCreate(save);

        // remember activity
        this.activity = (CustomActivity) getActivity();

        // define handler
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate root view
        rootView = View.inflate(activity, R.layout.satellites_fragment, null);

        mainLayout =
                (ViewGroup)rootView.findViewById(R.id.linear_layout_main);

        skyplotView =
                (Satellite2DView) rootView.findViewById(R.id.satellite_view_skyplot);
        // Lets a tap on the plot call setGpsEnabled.
        skyplotView.setFragment(this);

        container3d =
                (LinearLayout) rootView.findViewById(R.id.linear_layout_3d_container);
        gradientLayout =
                (LinearLayout) rootView.findViewById(R.id.linear_layout_gradient_01);

        // init info layouts
        latitudeView = (TextView)
                rootView.findViewById(R.id.text_view_latitude);
        longitudeView = (TextView)
                rootView.findViewById(R.id.text_view_longitude);
        altitudeItem = (DashboardItemView)
                rootView.findViewById(R.id.dashboard_item_view_altitude);
        UtilsDashboard.applyElevationIcon(altitudeItem);
        speedItem = (DashboardItemView)
                rootView.findViewById(R.id.dashboard_item_view_speed);
        UtilsDashboard.applySpeedIcon(speedItem);
        accuracyItem = (DashboardItemView)
                rootView.findViewById(R.id.dashboard_item_view_accuracy);
        UtilsDashboard.applyAccuracyIcon(accuracyItem);
        satellitesItem = (DashboardItemView)
                rootView.findViewById(R.id.dashboard_item_view_satellites);
        UtilsDashboard.applySatellitesIcon(satellitesItem);
        timeItem = (DashboardItemView)
                rootView.findViewById(R.id.dashboard_item_view_time_gps);
        UtilsDashboard.applyGpsFixIcon(timeItem);

        // init buttons
        gpsToggle = (ToggleButton) rootView.findViewById(R.id.btn_gps_on_off);

        // set use 3D mode or not
        updateViewMode();

        gpsToggle.setOnCheckedChangeListener(new GpsToggleListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // resume GL view if used
        if (use3dMode) {
            // Only a GL view created in 3D mode has a resume to forward.
            glView.onResume();
        }
        // if view changed, refresh
        if (use3dMode != AppSettings2.getBoolean(activity
                , "KEY_B_GPS_SKYPLOT_3D_MODE", false)) {
            updateViewMode();
        }

        // get info about GPS
        final boolean bgps = AppSettings2.getGlobalBoolean("KEY_B_GPS_BLUETOOTH_ENABLED",
                false);

        // set gpsToggle button
        gpsToggle.setChecked(LocationProvider.isEnabled());
        // When the Bluetooth GPS setting is on, the toggle texts use the GPS on/off strings
        // prefixed with "BT".
        gpsToggle.setTextOn(bgps ? "BT " + getString(R.string.gps_on) :
                getString(R.string.turn_off_getting_locations));
        gpsToggle.setTextOff(bgps ? "BT " + getString(R.string.gps_off) :
                getString(R.string.turn_on_getting_locations));
        // The displayed text is set explicitly, since the on/off texts were just replaced.
        gpsToggle.setText(gpsToggle.isChecked() ? gpsToggle.getTextOn() :
                gpsToggle.getTextOff());

        // set GPS state
        setGpsEnabled(LocationProvider.shouldBeEnabled());

        // call fake GPS changed event to refresh satellite table
        onGpsStatusChanged2(0, null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // pause GL view if used
        if (use3dMode) {
            glView.onPause();
        }
    }

    @Override
    public void onStart() {
        // Listeners are active only between onStart and onStop, so no callbacks arrive while the
        // fragment is stopped.
        super.onStart();

        // register to listen for GPS position
        LocationProvider.addListener(this);
        // register sensor listener
        com.dradenia.locus.hardware.external.sensors.SensorRegistry.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // remove listener for GPS
        LocationProvider.removeListener(this);
        // unregister sensor listener
        com.dradenia.locus.hardware.external.sensors.SensorRegistry.getInstance().unregister(this);
    }


    /**************************************************
     * LocationListener
     **************************************************/

    @Override
    public final void onLocationChanged(locus.api.objects.extra.j location) {
        // Updates that arrive before the view exists, or with no location, are dropped; otherwise
        // the UI work is posted to the UI thread.
        if (rootView == null || location == null) {
            return;
        }  
        // change UI
        handler.post(new LocationUpdateTask(this, location));
    }


    /**************************************************
     * GpsSatelliteListener
     **************************************************/

    @Override
    public final void onGpsStatusChanged2(int status, ArrayList satellites) {
        // A null list, as passed by onResume and setGpsEnabled, empties the shared list. The
        // dashboard shows "used | total" from the counts returned by buildSatelliteStats.
        try {
            // compute satellites details
            final PointUtils.CoordinatePair cc = buildSatelliteStats(satellites);

            // refresh UI
            refreshViews();
            UtilsDashboard.setTextValue(satellitesItem, 0.0, cc.first + " | " + cc.second);
        } catch (Exception ex) {
            // Failures are logged and swallowed, so a bad update leaves the previous display.
            Logger.logError(TAG, "onGpsStatusChanged(" + status + ", " + satellites + ")" + ", e:" + ex.toString());
        }
    }


    /**************************************************
     * SensorListener
     **************************************************/

    @Override
    public final void onSensorStateChanged(SensorManager.SensorState state,
                                           SensorManager sensorManager) {
        // change UI
        handler.post(new SensorStateTask(this, state));
    }

    /**
     * Intentionally empty; only state changes matter here.
     */
    @Override
    public final void onSensorManagerChanged(SensorManager
            sensorManager) {
    }


    /**************************************************
     * Utility methods
     **************************************************/

    protected final void setGpsEnabled(boolean enabled) {
        // start or stop handle GPS service
        if (!enabled && LocationProvider.isEnabled()) {
            // turn off service
            LocationProvider.disable(activity);
            // turn off button
            if (gpsToggle.isChecked()) {
                // The toggle is unchecked only if it is still checked, avoiding a redundant
                // change.
                CheckableUtils.setChecked(gpsToggle, false);
            }
            // clear satellites
            synchronized (satellites) {
                // Cleared under the same lock as buildSatelliteStats, so the skyplot shows no
                // satellites once GPS is off.
                satellites.clear();
            }
            // refresh
            skyplotView.invalidate();
            if (use3dMode) {
                glView.requestRender();
            }
        } else if (enabled && !LocationProvider.isEnabled()) {
            // we need start service, but first check for nmea files
            Vector files = FileUtils.listFiles(FileUtils.rootDir +
                    "cache/nmea/", new NmeaFileFilter(this));
            // With no NMEA files in the cache folder the provider starts at once; otherwise the
            // user is asked, and NmeaFileSelectListener and NmeaCancelListener handle the answer.
            // The toggle is checked in both cases.
            if (files.size() == 0) {
                LocationProvider.enable(activity);
            } else {
                // user has NMEA files available, ask
                DialogUtils.showQuestion(activity, R.string.do_you_want_to_use_founded_nmea_file,
                        new NmeaFileSelectListener(this, files), new NmeaCancelListener(this));
            }
            // enable button
            if (!gpsToggle.isChecked()) {
                CheckableUtils.setChecked(gpsToggle, true);
            }
        }
        // update UI stuff
        onGpsStatusChanged2(0, null);
    }

    /**
     * In 2D mode every view is removed from the 3D container and the 2D view draws the full plot.
     * In 3D mode each call creates and adds a new SkyplotGlView, and the 2D view shows only its
     * info. gradientLayout may be absent from the layout, so it is null-checked.
     */
    private void updateViewMode() {
        // detect mode
        use3dMode =
                AppSettings2.getBoolean(activity, "KEY_B_GPS_SKYPLOT_3D_MODE", false);
        // update resource
        if (!use3dMode) {
            // standard mode
            mainLayout.setBackgroundResource(R.drawable.var_custom_screen_bg);
            if (gradientLayout != null) {
                gradientLayout.setVisibility(View.GONE);
            }
            container3d.removeAllViews();
            skyplotView.setDrawOnlyInfo(false);
        } else {
            // 3D mode, set background black
            mainLayout.setBackgroundColor(Color.BLACK);
            if (gradientLayout != null) {
                gradientLayout.setVisibility(View.VISIBLE);
            }

            // visible only indicators
            skyplotView.setDrawOnlyInfo(true);
            // add GL view
            glView = new SkyplotGlView(activity);
            container3d.addView(glView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    final void refreshViews() {
        // The 2D view is always redrawn; the GL view exists only in 3D mode.
        skyplotView.invalidate();
        if (use3dMode) {
            glView.requestRender();
        }
    }

    public final void setGlViewAttached(boolean attach) {
        if (use3dMode) {
            if (attach) {
                // The view is added only if it has no parent, since Android rejects adding a view
                // that already has one; nothing happens outside 3D mode.
                if (glView.getParent() == null) {
                    container3d.addView(glView,
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
            } else {
                container3d.removeView(glView);
            }
        }
    }

    /**************************************************
     * Implemented interfaces and abstract methods
     **************************************************/

    @Override
    public final int getListenerPriority() {
        return 2;
    }

    @Override
    public final boolean isFragmentVisible() {
        // Visibility reported to the listener framework is the fragment's own isVisible state.
        return isVisible();
    }

    @Override
    public final String getName() {
        return TAG;
    }

    /**
     * Holds the shared list's lock while rebuilding it, so a concurrent clear in setGpsEnabled
     * cannot interleave. The list is emptied first and refilled only when input is given and the
     * provider is enabled. first counts satellites used in the fix and second counts all copied
     * satellites.
     */
    private static PointUtils.CoordinatePair buildSatelliteStats(ArrayList satellites) {
        synchronized (SatellitesFragment.satellites) {
            final PointUtils.CoordinatePair cc = new PointUtils.CoordinatePair();
            // clear artifacts from previous readings
            SatellitesFragment.satellites.clear();

            if (satellites != null && LocationProvider.isEnabled()) {
                // copy satellites and count used ones
                for (int i = 0; i < satellites.size(); i++) {
                    SatelliteInfo si = (SatelliteInfo)satellites.get(i);
                    if (si.isUsedInFix()) {
                        cc.first = cc.first + 1;
                    }
                    cc.second = cc.second + 1;
                    SatellitesFragment.satellites.add(si);
                }
            }
            return cc;
        }
    }
}
