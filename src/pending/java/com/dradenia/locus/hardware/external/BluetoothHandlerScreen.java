package com.dradenia.locus.hardware.external;

import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.dual.DualScreenFragment;
import com.dradenia.locus.hardware.external.SensorManager.SensorState;
import com.dradenia.locus.hardware.external.sensors.GpsSensorHolder;
import com.dradenia.locus.hardware.external.sensors.PolarSensorData;
import com.dradenia.locus.hardware.external.sensors.SensorData;
import com.dradenia.locus.hardware.external.sensors.SensorProviders;
import com.dradenia.locus.hardware.external.sensors.WaypointSensorData;
import com.dradenia.locus.hardware.external.sensors.ZephyrSensorData;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;

import java.util.ArrayList;

import locus.api.objects.extra.j;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.ListHeader;

/**
 * Bluetooth handler activity class
 */
public class BluetoothHandlerScreen extends CustomActivity implements SensorHub.SensorStateListener {

    /**
     * Tag for warnings when a sensor callback arrives for a sensor that has no panel.
     */
    private static final String LOG_TAG = BluetoothHandlerScreen.class.getSimpleName();

    private TextView statusText;					// main status text

    private GpsPanel gpsPanel;
    private ZephyrPanel zephyrPanel;
    private PolarPanel polarPanel;
    private AprsPanel aprsPanel;

    /**
     * Menu item ids are indexes into this list, so the order of the add calls below decides which
     * menu entry toggles which panel.
     */
    private ArrayList panels;					// list of all panels

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_manager_bluetooth);
        ActionBarHelper.setTitle(this, getString(R.string.bt_manager));

        // bind to main layout item
        statusText = (TextView) findViewById(R.id.text_view_sensor_main);

        // initialize all panels
        panels = new ArrayList();

        // add panel for direct GPS sensor
        gpsPanel = new GpsPanel();
        // bindViews reads the stored visibility, so each panel shows or hides itself before it is
        // added to the list.
        gpsPanel.bindViews(R.id.linear_layout_gps);
        panels.add(gpsPanel);

        // add panel for zephyr sensor
        zephyrPanel = new ZephyrPanel();
        zephyrPanel.bindViews(R.id.linear_layout_zephyr);
        panels.add(zephyrPanel);

        // add panel for polar sensor
        polarPanel = new PolarPanel();
        polarPanel.bindViews(R.id.linear_layout_polar);
        panels.add(polarPanel);

        // add panel for APRS sensor
        aprsPanel = new AprsPanel();
        aprsPanel.bindViews(R.id.linear_layout_aprs);
        panels.add(aprsPanel);

        // refresh all panels
        hasLoadedFragments();
    }

    /**
     * Create custom menu for this activity
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // for all items add toggle button
        int max = panels.size();
        // Item id i is the panel's index; onOptionsItemSelected maps the id straight back into
        // panels.
        for (int i = 0; i < max; i++) {
            // call panel
            SensorPanel panel = (SensorPanel) panels.get(i);

            // add to menu
            MenuItem item = menu.add(0, i, 0, panel.getTitleRes())
                    .setIcon(panel.getIconRes())
                    .setCheckable(true)
                    .setChecked(panel.isPanelVisible());
            // Panel toggles always stay in the overflow menu, never in the action bar.
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_NEVER);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Manage clicking on menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is checked first; any other id outside 0..panels.size()-1 goes to the superclass.
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id >= 0 && id < panels.size()) {
            // call panel
            SensorPanel panel = (SensorPanel) panels.get(id);

            // get new state for this panel
            item.setChecked(!item.isChecked());
            // The new check state is stored in preferences, so the choice survives restarts.
            panel.setPanelVisible(item.isChecked());

            // refresh all panels
            hasLoadedFragments();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Find a panel, attached to given sensor
     * @param manager requested sensor, associated with panel
     * @return panel or null if not found
     */
    private SensorPanel findPanel(SensorManager manager) {
        for (Object o : panels) {
            SensorPanel panel = (SensorPanel) o;
            // Matched by reference, not equals(); the first panel holding this sensor instance
            // wins, and null is returned when none does.
            if (panel.sensor == manager) {
                return panel;
            }
        }
        return null;
    }

    /**
     * Update state of all panels and visibility of main TextView status
     */
    private void hasLoadedFragments() {
        // update all panels and check if any panel is visible
        boolean hasVisible = false;
        // Hidden panels are skipped inside refreshStatus, so this only redraws visible ones.
        for (Object o : panels) {
            SensorPanel panel = (SensorPanel) o;

            // update panel's status
            panel.refreshStatus();

            // check status
            if (panel.isPanelVisible()) {
                hasVisible = true;
            }
        }

        // manage visibility of main status text
        if (hasVisible) {
            // The hint text is shown only when every panel is hidden.
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setText(DualScreenFragment.formatLines(
                    new String[] {getString(R.string.choose_supported_sensor_from_menu)}));
            statusText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStateChanged(SensorState state, SensorManager sensor) {
        // Callbacks for sensors without a panel are logged and dropped.
        SensorPanel panel = findPanel(sensor);
        if (panel == null) {
            Logger.logW(LOG_TAG, "onStateChanged(" + state + ", " + sensor + ")" +
                    ", panel not found!");
            return;
        }

        // update panel status
        panel.refreshStatus();
    }

    @Override
    public final void onNewData(SensorManager sensor) {
        SensorPanel panel = findPanel(sensor);
        if (panel == null) {
            Logger.logW(LOG_TAG, "onNewData(" + sensor + ")" +
                    ", panel not found!");
            return;
        }

        // update panel values
        panel.refreshStatus();
    }

    /**
     * Start activity, after stop has been performed
     */
    @Override
    public void onStart() {
        super.onStart();

        // add this listener to all sensors
        SensorProviders.getBluetoothGps().addListener(this);
        // Each listener added here has a matching removal in onStop; a new sensor needs both
        // lines.
        SensorProviders.getZephyr().addListener(this);
        SensorProviders.getPolar().addListener(this);
        SensorProviders.getAprs().addListener(this);
    }

    /**
     * Stop activity
     */
    @Override
    public void onStop() {
        super.onStop();

        // remove this listener from all sensors
        SensorProviders.getBluetoothGps().removeListener(this);
        SensorProviders.getZephyr().removeListener(this);
        SensorProviders.getPolar().removeListener(this);
        SensorProviders.getAprs().removeListener(this);
    }

    /**
     * Common panel for all devices
     */
    public abstract class SensorPanel {

        /** Root panel layout */
        LinearLayout panelLayout;

        /** Layout for extra content (shared) */
        LinearLayout extraLayout;

        /** Title of panel */
        ListHeader header;

        /** Main icon for device */
        ImageView iconView;

        /** Status for device */
        TextView statusView;

        /** Button with various settings for final device */
        ImageButton toolsButton;

        /** Updated values from device */
        TextView valuesView;

        /** Switch that turns the sensor on or off */
        CompoundButton toggleSwitch;

        /** Indication that we have updating program interface */
        boolean updatingUi;

        /** Root name for device */
        String prefSuffix;

        /** Associated sensor that work with this panel */
        SensorHub sensor;

        /**
         * rootPrefName becomes part of the visibility preference key, so it must be unique per
         * panel.
         */
        public SensorPanel(String rootPrefName, SensorHub sensor) {
            this.prefSuffix = rootPrefName;
            this.sensor = sensor;
        }

        void bindViews(int id) {
            // link main layout
            panelLayout = (LinearLayout) findViewById(id);

            // link extra layout
            extraLayout = (LinearLayout) findViewById(R.id.linear_layout_extra_content);

            // init UI contents
            header = (ListHeader) panelLayout.findViewById(R.id.list_header_title);
            header.setText(getString(getTitleRes()));
            iconView = (ImageView) panelLayout.findViewById(R.id.image_view_icon);
            iconView.setImageResource(getIconRes());
            statusView = (TextView) panelLayout.findViewById(R.id.text_view_status);
            toolsButton = (ImageButton) panelLayout.findViewById(R.id.image_button_tools);
            valuesView = (TextView) panelLayout.findViewById(R.id.text_view_values);

            // bind listeners to panel
            toggleSwitch = (CompoundButton) panelLayout.findViewById(R.id.view_toggle_switch_button);
            // The checked state always comes from sensor.isRunning(), not from saved view state,
            // so restoring views does not flip the switch.
            toggleSwitch.setSaveEnabled(false);
            // Listeners are attached before setChecked below, so the call still reaches
            // SensorToggleListener.
            toggleSwitch.setOnCheckedChangeListener(new SensorToggleListener(this));
            toolsButton.setOnClickListener(new SensorToolsListener(this));
            // updatingUi is true only while the switch is set from code, which lets that change be
            // told apart from a user tap.
            updatingUi = true;

            // update button from state
            toggleSwitch.setChecked(sensor.isRunning());
            updatingUi = false;

            // set visibility of panel
            setPanelVisible(isPanelVisible());
        }

        void enableSensor() {
            // A true argument applies the run-time limit in SensorManager.setActive for builds
            // that are not full featured.
            sensor.setActive(isToggleEnabled());
        }

        void disableSensor() {
            sensor.stopSensor();
        }

        /**
         * Get key for entry in preferences
         */
        private String getPrefKey() {
            // For example, prefSuffix "SENSOR_POLAR" gives
            // "KEY_B_BLUETOOTH_PANEL_SENSOR_POLAR_VISIBLE".
            return "KEY_B_BLUETOOTH_PANEL_" + prefSuffix + "_VISIBLE";
        }

        /**
         * Indication that panel for this sensor is visible
         */
        final boolean isPanelVisible() {
            // Defaults to true, so a panel with no stored value is shown.
            return AppSettings.getBoolean(getPrefKey(), true);
        }

        /**
         * Change visibility of panel layout
         * @param visible true to show the panel
         */
        final void setPanelVisible(boolean visible) {
            AppSettings.setBoolean(getPrefKey(), visible);
            panelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Refresh status of this panel
         */
        final void refreshStatus() {
            // check if panel is active
            if (panelLayout.getVisibility() != View.VISIBLE) {
                // Hidden panels ignore state and data callbacks until shown again.
                return;
            }

            // mark that we are updating ui
            updatingUi = true;

            // keep switch in sync with sensor running state
            toggleSwitch.setChecked(sensor.isRunning());

            // get status for current sensor
            SensorState state = sensor.state;
            // LISTEN and CONNECTING both read as searching, and SENDING reads as connected.
            if (state == SensorState.NONE) {
                statusView.setText(getString(R.string.sensor_disconnected));
            } else if (state == SensorState.LISTEN) {
                statusView.setText(getString(R.string.searching));
            } else if (state == SensorState.CONNECTING) {
                statusView.setText(getString(R.string.searching));
            } else if (state == SensorState.CONNECTED) {
                statusView.setText(getString(R.string.connected));
            } else if (state == SensorState.DISCONNECTED) {
                statusView.setText(getString(R.string.sensor_disconnected));
            } else if (state == SensorState.SENDING) {
                statusView.setText(getString(R.string.connected));
            }

            // disable update of sensor UI
            updatingUi = false;

            // update sensor values
            if(state == SensorState.CONNECTED || state == SensorState.SENDING) {
                // sensor.data must be non-null in CONNECTED and SENDING states.
                if (sensor.data.isValid()) {
                    updateValues(valuesView);
                } else {
                    valuesView.setText(R.string.no_valid_data);
                }
            } else {
                // Any state other than CONNECTED or SENDING clears old values.
                valuesView.setText("--");
            }
        }

        public abstract int getTitleRes();

        public abstract int getIconRes();

        /**
         * Called only when the sensor is CONNECTED or SENDING and its data is valid.
         */
        abstract void updateValues(TextView valuesView);

        public abstract boolean isToggleEnabled();

    }

    /**
     * Common panel for zephyr device
     */
    final class ZephyrPanel extends SensorPanel {

        public ZephyrPanel() {
            super("SENSOR_ZEPHYR", SensorProviders.getZephyr());
        }

        @Override
        public final int getTitleRes() {
            return R.string.zephyr_sensor;
        }

        @Override
        public final int getIconRes() {
            return R.drawable.ic_bluetooth_zephyr;
        }

        @Override
        final void updateValues(TextView valuesView) {
            // get sensor data
            ZephyrSensorData data = (ZephyrSensorData)
                    sensor.data;

            // prepare info text
            StringBuilder sb = new StringBuilder();
            sb.append(FormatUtils.formatHeartRate(data.getValues().heartRate));
            sb.append(" / ");
            // The battery value is appended as-is, with no unit or formatting.
            sb.append("bat:").append(data.getValues().battery);
            sb.append(" / ");
            sb.append(FormatUtils.formatSpeed(data.getValues().speed));

            // set values
            valuesView.setText(sb.toString());
        }

        @Override
        public final boolean isToggleEnabled() {
            return true;
        }
    }

    /**
     * Common panel for polar sensor
     */
    final class PolarPanel extends SensorPanel {

        public PolarPanel() {
            super("SENSOR_POLAR", SensorProviders.getPolar());
        }

        @Override
        public final int getTitleRes() {
            return R.string.polar_sensor;
        }

        @Override
        public final int getIconRes() {
            return R.drawable.ic_bluetooth_polar;
        }

        @Override
        final void updateValues(TextView valuesView) {
            // get sensor data
            PolarSensorData data = (PolarSensorData)
                    sensor.data;

            // prepare info text
            StringBuilder sb = new StringBuilder();
            sb.append(FormatUtils.formatHeartRate(data.heartRate));
            sb.append(" / ");
            sb.append("bat:").append(data.battery);

            // set values
            valuesView.setText(sb.toString());
        }

        @Override
        public final boolean isToggleEnabled() {
            return true;
        }
    }

    /**
     * Common panel for APRS sensor
     */
    final class AprsPanel extends SensorPanel {

        public AprsPanel() {
            super("SENSOR_APRS", SensorProviders.getAprs());
        }

        @Override
        public final int getTitleRes() {
            return R.string.aprs_tracker;
        }

        @Override
        public final int getIconRes() {
            return R.drawable.ic_car;
        }

        @Override
        final void updateValues(TextView valuesView) {
            // get sensor data
            WaypointSensorData data = (WaypointSensorData)
                    sensor.data;

            // prepare info text
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.waypoints));
            sb.append(": ");
            sb.append(data.waypoints);

            // set values
            valuesView.setText(sb.toString());
        }

        @Override
        public final boolean isToggleEnabled() {
            return true;
        }
    }

    /**
     * GPS specific panel
     */
    final class GpsPanel extends SensorPanel {

        /** Checkbox for enabling Bluetooth GPS */
        private CheckBox gpsCheckBox;

        public GpsPanel() {
            super("SENSOR_BLUETOOTH_GPS", SensorProviders.getBluetoothGps());
        }

        @Override
        void bindViews(int id) {
            // call super
            super.bindViews(id);

            // init Bluetooth GPS checkbox
            gpsCheckBox = new CheckBox(BluetoothHandlerScreen.this);
            gpsCheckBox.setText(R.string.pref_gps_bluetooth_desc);
            // This listener is attached before setChecked, so a stored value of true fires it
            // during binding.
            gpsCheckBox.setOnCheckedChangeListener(new GpsCheckedListener(this));
            // The checkbox mirrors the app setting; the toggle and tools buttons are enabled only
            // while it is on.
            boolean inteGpsActive = AppSettings.isBluetoothGpsEnabled(BluetoothHandlerScreen.this);
            gpsCheckBox.setChecked(inteGpsActive);
            extraLayout.addView(gpsCheckBox);

            // update controls
            setGpsControlsEnabled(inteGpsActive);
        }

        @Override
        final void enableSensor() {
            // GPS starts through LocationProvider instead of sensor.setActive, so the time limit
            // in SensorManager does not apply here.
            LocationProvider.startBluetoothGps(BluetoothHandlerScreen.this);
        }

        @Override
        final void disableSensor() {
            LocationProvider.stopBluetoothGps(BluetoothHandlerScreen.this);
        }

        /**
         * Enable / disable sensor relative controls
         * @param enabled whether controls should be enabled
         */
        final void setGpsControlsEnabled(boolean enabled) {
            toolsButton.setEnabled(enabled);
            toggleSwitch.setEnabled(enabled);
        }

        @Override
        public final int getTitleRes() {
            return R.string.gps_device;
        }

        @Override
        public final int getIconRes() {
            return R.drawable.ic_gps_on;
        }

        @Override
        final void updateValues(TextView valuesView) {
            // get sensor data
            SensorData data = sensor.data;
            // Values come from the shared GpsSensorHolder.location, not from sensor.data; when it
            // is null the previous text stays.
            j gp = GpsSensorHolder.location;
            if (gp != null) {
                valuesView.setText(
                        FormatUtils.formatSpeed(gp.f()) + " | " + FormatUtils.formatAltitude(gp.g()));
            }
        }

        @Override
        public final boolean isToggleEnabled() {
            // The GPS panel overrides enableSensor and does not use this value.
            return false;
        }
    }

}
