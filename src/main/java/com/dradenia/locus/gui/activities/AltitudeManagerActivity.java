/*
 * Lets the user edit altitude settings on three pager tabs: basic switches and elevation spinners,
 * the altitude offset mode, and pressure sensor calibration. onCreate reads the two main switches
 * from preferences, or from the saved bundle after recreation, and keeps every page built. The
 * fragments read that shared state through their activity field. The Set button runs saveSettings,
 * which validates the offset tab, then the pressure tab, and writes preferences only when both
 * pass. A geoid download can finish a check later, as can the pressure calibration dialog, which
 * opens when a DoubleHolder event arrives on the event bus.
 */
package com.dradenia.locus.gui.activities;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefFloat;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.android.library.androidCore.ui.views.SubHeader;
import com.dradenia.locus.settings.Prefs;

import app.dispatch20.MultiActionListener;

import app.altitude.AltitudeCheckListener;
import app.altitude.AltitudeClickListener;
import app.altitude.AltitudeFragmentBase;
import app.altitude.AltitudeSliderListener;
import altitude.AltitudeValueConverter;

import app.activity2.BaseActivity;
import app.activity2.RadioChoiceGroup;

import app.actions.ActionClickListener;

import app.connectivity.StringUtils;

import app.dialog.BaseDrawerActivity;


import app.dialog.AppDialog;
import app.dialog.DialogBuilder;

import app.events3.DoubleHolder;

import fragments.FragmentUtils;

import app.geoid.GeoidHelper;

import app.graphics.IconBuilder;

import app.util15.AppHelpers;

import app.net2.HtmlUtils;

import app.storeitems.StoreItemsHelper;

import app.settings.AppSettings;

import app.layout.compose.ErrorReporter;

import app.listing.ListItemAdapter2;
import app.listing.ListItemParams;

import lists.ListItems;

import app.base2.MainActivityBase;

import app.manual.ManualLinks;

import app.convert.LooseValueParser;

import app.locus.background.PaidStorage;

import app.compass.calibration.DeviceUtils;
import sensors.PressureLoadTask;

import app.locus.util2.LocusUtils;

import app.progress.ProgressDialogFragment;

import altitude.LocationTracker;

import app.ui4.AnalyticsParams;
import app.ui4.DialogType;
import app.ui4.ViewHelper;
import app.ui4.ViewUtils;

import ui.units.UnitAltitude;
import ui.units.UnitFormatter;

import app.context.AppContextHolder;
import app.context.FormatUtils;
import app.context.ResourceUtils;

import app.locus.intents.IntentApiHelper;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AltitudeManagerActivity extends BaseActivity {

    public static final int NO_ACTION = 0;

    /**
     * Start activity with last used tab.
     *
     * @param context calling context
     */
    public static void start(BaseDrawerActivity context) {
        // The stored tab ID defaults to 0, the Basics tab, when nothing was saved yet; onStop
        // writes this key.
        PaidStorage p = PaidStorage.sec;
        long tabId = (Long) p.getPref(
                0L, "KEY_L_ALTITUDE_MANAGER_LAST_TAB_ID");
        Intent intent = new Intent(context, AltitudeManagerActivity.class);
        // Stored as a long extra, which restoreSelectedTab reads back with getLongExtra.
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }

    /**
     * Adapter used for linking basic tab with fragments.
     */
    public AltitudeTabsAdapter pagerAdapter;
    /**
     * Pager for differen tabs.
     */
    public ViewPagerEx viewPager;

    /**
     * Set once in onCreate from the sensor manager; the pressure tab's radios and the pressure
     * switch are enabled only when it is true.
     */
    public boolean hasPressureSensor;
    /**
     * Working values of the two Basics switches, seeded from preferences and kept across
     * recreation; the offset and pressure tabs read them in onSetup and checkInput.
     */
    public boolean offsetEnabled;
    public boolean pressureEnabled;

    @Override
    public final AnalyticsParams getState() {
        // The pager position doubles as the tab ID, so 0, 1 and 2 map to the three tabs and any
        // other position yields null.
        long id = viewPager.getCurrentItem();
        if (id == 0L) {
            return new AnalyticsParams("Altitude manager, Basics tab", "BasicsFragment", null, null);
        }
        if (id == 1L) {
            return new AnalyticsParams("Altitude manager, Offset tab", "CorrectionFragment", null, null);
        }
        if (id == 2L) {
            return new AnalyticsParams("Altitude manager, Pressure tab", "PressureSensorFragment", null, null);
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // check if is available pressure sensor on this device
        this.hasPressureSensor = DeviceUtils.getSensorManager()
                .getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
        // Preference values come first so a fresh start shows what is stored.
        this.offsetEnabled = (Boolean) ((PrefBoolean) Prefs.settingsHolder26.getValue()).get();
        this.pressureEnabled = (Boolean) Prefs.getBooleanGeneral1().get();
        // After recreation the bundle wins, so switch changes the user has not yet saved survive a
        // rotation.
        if (savedState != null) {
            this.offsetEnabled = savedState.getBoolean("enabledCorr");
            this.pressureEnabled = savedState.getBoolean("enabledPres");
        }
        // Runs after the bundle restore, so even a stored or saved true becomes false on a device
        // without a barometer.
        if (!hasPressureSensor) {
            pressureEnabled = false;
        }

        // build top bar
        ViewHelper.setupToolbar(this, R.layout.base_screen_view_pager,
                getString(R.string.altitude_manager));

        // setup view pager
        this.pagerAdapter = new AltitudeTabsAdapter(this);
        // The adapter must be in place before restoreSelectedTab, because that method checks the
        // position against getCount.
        this.viewPager = paging.ViewPagerSetupKt.setupViewPager(this, pagerAdapter, null);
        // saveSettings reads the fields of all three tabs, so every page is kept built.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        restoreSelectedTab(savedState);

        PanelButtons pb = (PanelButtons) findViewById(R.id.panel_buttons);
        // The boolean result of saveSettings is dropped here; a failed check has already switched
        // to the offending tab.
        pb.setButton(-1, R.string.set, v -> saveSettings());
        // Cancel only closes the screen, so nothing edited on any tab reaches the preferences.
        pb.setButton(-2, R.string.cancel, v -> { finish(); return null; });
    }

    /**
     * Opens the tab the screen was left on: after recreation the position stored by
     * onSaveInstanceState, on a new start the tab ID that start() put into the intent (stored in
     * onStop). IDs equal positions here (see AltitudeTabsAdapter). The page is set without the
     * scroll animation.
     */
    private void restoreSelectedTab(Bundle savedState) {
        int position;
        // A rotation keeps the bundle's int position, which takes priority over the long tab ID in
        // the launching intent.
        if (savedState != null && savedState.containsKey("tabId")) {
            position = savedState.getInt("tabId");
        } else {
            position = (int) getIntent().getLongExtra("tabId", 0L);
        }
        // A position outside 0..count-1, for example a stale stored ID of 5, is ignored and the
        // pager stays on its default page.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        ManualLinks manualLinks = LocusUtils.getDataStore().getManualLinks();
        // Adds the manual entry for topic 18; onOptionsItemSelected opens the same topic.
        ManualLinks.addManualToMenu(manualLinks, this, menu, 18);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Item ID 1366 is handled here by opening manual topic 18; all other items go to the base
        // class.
        if (item.getItemId() == 1366) {
            LocusUtils.getDataStore()
                    .getManualLinks()
                    .openManualFor(this, 18);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedState) {
        // store current state
        savedState.putInt("tabId", viewPager.getCurrentItem());
        // Lets onCreate prefer these switch values over the stored preferences after recreation.
        savedState.putBoolean("enabledCorr", offsetEnabled);
        savedState.putBoolean("enabledPres", pressureEnabled);
        super.onSaveInstanceState(savedState);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // store ID of currently selected tab
        PaidStorage p = PaidStorage.sec;
        // Positions equal item IDs in AltitudeTabsAdapter, so start() can later feed this value
        // back as the tab position.
        p.putPref(
                pagerAdapter.getItemId(viewPager.getCurrentItem()),
                "KEY_L_ALTITUDE_MANAGER_LAST_TAB_ID");
    }

    /**
     * Build and save altitude settings.
     *
     * @return boolean <code>true</code> if was correctly stored
     */
    public final boolean saveSettings() {
        // The lookups assume all three fragments exist; the offscreen page limit set in onCreate
        // keeps them built.
        SettingsFragment settingsFragment =
                (SettingsFragment) pagerAdapter.findFragmentByItemId(0L);

        // correction check
        CorrectionFragment corrFragment =
                (CorrectionFragment) pagerAdapter.findFragmentByItemId(1L);
        // Both checks run before any write, so a failing tab leaves every preference untouched and
        // the screen switches to that tab. A false result can also mean a dialog is pending;
        // GeoidDownloadTask.finish calls saveSettings again after a successful download.
        if (!corrFragment.checkInput()) {
            viewPager.setCurrentItem(1);
            return false;
        }

        // pressure check
        PressureSensorFragment sensorFragment =
                (PressureSensorFragment) pagerAdapter.findFragmentByItemId(2L);
        // A false result may mean the pressure tab started the asynchronous pressure load rather
        // than rejecting the input.
        if (!sensorFragment.checkInput()) {
            viewPager.setCurrentItem(2);
            return false;
        }

        // save AMSL
        int corrMode = corrFragment.modeGroup.getSelectedIndex();
        ((PrefInteger) Prefs.settingsHolder29.getValue()).setValueWithDefaults(corrMode);

        // save correction
        double corrValue = FormatUtils.getValidatedDouble(corrFragment.manualEditText,
                FormatUtils.getAltitudeUnits(), new AltitudeValueConverter(0));
        // The offset text is validated only when the offset is enabled in manual mode, so in other
        // cases unparsable text is stored as 0.0 rather than as an invalid number. The value is
        // narrowed to float for the preference.
        double validCorrValue = StringUtils.isValidValue(Double.valueOf(corrValue)) ? corrValue : 0.0;
        ((PrefFloat) Prefs.generalHolder0.getValue()).setValueWithDefaults((float) validCorrValue);
        // The radio index is stored as it stands: 0 automatic, 1 by pressure, 2 by altitude, in
        // the order the fragment added the buttons.
        int pressureMode = sensorFragment.modeGroup.getSelectedIndex();
        ((PrefInteger) Prefs.prefHolder25.getValue()).setValueWithDefaults(pressureMode);

        // save correction by pressure
        float pressure = LooseValueParser.parseFloatOrZero(
                sensorFragment.byPressureEditText.getText().toString());
        ((PrefFloat) Prefs.settingsHolder6.getValue()).setValueWithDefaults(pressure);

        // save altitude measured by pressure sensor
        PaidStorage.sec.putPref(
                sensorFragment.pressureAltitude, "KEY_F_SENSORS_PRESSURE_ALTITUDE_VALUE");

        // save altitude offset
        ((PrefFloat) Prefs.settingsHolder17.getValue()).setValueWithDefaults(sensorFragment.altitudeOffset);

        // reset altitude screen
        synchronized (LocationTracker.lock) {
            // Runs inside synchronized on LocationTracker.lock, so it cannot interleave with other
            // code holding that monitor.
            LocationTracker.reset();
        }

        // save basic sensor settings
        boolean offsetChecked = ((CompoundButton) settingsFragment.offsetToggle.toggle).isChecked();
        ((PrefBoolean) Prefs.settingsHolder26.getValue()).setValueWithDefaults(offsetChecked);
        // Saved from the switch itself rather than from pressureEnabled, which reflects the switch
        // only through the listeners.
        boolean pressureChecked = ((CompoundButton) settingsFragment.pressureToggle.toggle).isChecked();
        Prefs.getBooleanGeneral1().setValueWithDefaults(pressureChecked);
        // The spinner item's ID is stored, not its position; the fragment uses the stored value as
        // the position when it rebuilds the spinner, so IDs must equal positions (0..2 here, 0..4
        // for the filter).
        int i1 = (int) ((ListItemParams) settingsFragment.elevationDataSpinner.getSelectedItem()).getId();
        Prefs.getIntegerSetting28().setValueWithDefaults(i1);
        int i2 = (int) ((ListItemParams) settingsFragment.elevationFilterSpinner.getSelectedItem()).getId();
        ((PrefInteger) Prefs.generalHolder2.getValue()).setValueWithDefaults(i2);

        // refresh main screen
        MainActivityBase mainActivity = AppContextHolder.get_fallbackActivity();
        // A missing or finishing main activity is treated the same way, so its features are
        // refreshed only when it is still live.
        if (mainActivity == null || mainActivity.isFinishing()) {
            mainActivity = null;
        }
        if (mainActivity != null) {
            // Lets the main screen pick up the new altitude settings at once instead of on its
            // next update.
            mainActivity.getFeatureManager().updateFeatures();
        }

        // close activity
        finish();
        // Reached only after every preference has been written and the screen has been asked to
        // close.
        return true;
    }

    /**
     * "Basic" view fragment with basic configuration.
     */
    public static class SettingsFragment extends AltitudeFragmentBase {

        /**
         * Check fur using correction.
         */
        public StoreItemsHelper offsetToggle;
        /**
         * Checkbox for pressure.
         */
        public StoreItemsHelper pressureToggle;
        /**
         * Spinner with elevation data usage mode.
         */
        public Spinner elevationDataSpinner;
        /**
         * Spinner with elevation filter mode.
         */
        public Spinner elevationFilterSpinner;

        /***********************************************************/
        /**  Fragment methods *****************************************/
        /** *********************************************************/

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            // build view
            View ret = inflater.inflate(R.layout.altitude_manager_settings_fragment, container, false);

            // setup use offset checkbox
            offsetToggle = new StoreItemsHelper(ret.findViewById(R.id.toggle_correction));
            ((View) offsetToggle.owner).setPadding(0, 0, 0, ResourceUtils.getDimenPixels(R.dimen.component_padding_half));
            // The offset switch starts from the activity's working value, not directly from the
            // preference, so unsaved changes survive recreation.
            offsetToggle.setTextFromResource(R.string.use_altitude_offset);
            offsetToggle.setToggleChecked(activity.offsetEnabled);
            // Listener key 0 identifies the offset switch; the pressure switch below uses key 1.
            offsetToggle.setToggleListener(new AltitudeCheckListener(this, 0));

            // setup use pressure checkbox
            pressureToggle = new StoreItemsHelper(ret.findViewById(R.id.toggle_pressure));
            ((View) pressureToggle.owner).setPadding(0, 0, 0, ResourceUtils.getDimenPixels(R.dimen.component_padding_half));
            pressureToggle.setTextFromResource(R.string.use_pressure_sensor);
            pressureToggle.setToggleChecked(activity.pressureEnabled);
            // The pressure row stays part of the tab, but the switch below is disabled on a device
            // without a sensor; onCreate has already forced pressureEnabled off there.
            o.ViewUtils.setVisibility((View) pressureToggle.owner, true, true);
            ((CompoundButton) pressureToggle.toggle).setEnabled(activity.hasPressureSensor);
            pressureToggle.setToggleListener(new AltitudeCheckListener(this, 1));

            // setup elevation data spinner
            SubHeader subHeaderElDat = ret.findViewById(R.id.subheader_elevation_data);
            // The subheader text comes from the preference's state object rather than straight
            // from resources.
            subHeaderElDat.setText(Prefs.getIntegerSetting28().getPrefState().getString(R.string.elevation_data));
            elevationDataSpinner = ret.findViewById(R.id.spinner_elevation_data);
            List<ListItemParams> dataItemsForCombo = new ArrayList<>();
            // Items are given IDs 0, 1 and 2 in display order; the last item is added explicitly
            // because addAndCreate receives only the earlier ones.
            ListItemParams dataItem = new ListItemParams(0L);
            dataItem.setTitleRes(R.string.srtm_data_usage_no);
            dataItem = ListItems.addAndCreate(dataItemsForCombo, dataItem, 1L);
            dataItem.setTitleRes(R.string.srtm_data_usage_optimize);
            dataItem = ListItems.addAndCreate(dataItemsForCombo, dataItem, 2L);
            dataItem.setTitleRes(R.string.srtm_data_usage_replace);
            dataItemsForCombo.add(dataItem);
            elevationDataSpinner.setAdapter(new ListItemAdapter2(activity, dataItemsForCombo));
            // The stored value is used as a position, which works only because each item's ID
            // equals its index.
            elevationDataSpinner.setSelection(((Integer) Prefs.getIntegerSetting28().get()).intValue());
            // The spinner is locked when the preference state does not allow changes, although its
            // current value is still shown.
            elevationDataSpinner.setEnabled(Prefs.getIntegerSetting28().getPrefState().isAllowed());

            // setup elevation filter spinner
            elevationFilterSpinner = ret.findViewById(R.id.spinner_elevation_filter);
            List<ListItemParams> filterItemsForCombo = new ArrayList<>();
            // Filter items get IDs 0 to 4 in display order, from no filter to the strongest one,
            // following the same ID equals position rule.
            ListItemParams filterItem = new ListItemParams(0L);
            filterItem.setTitleRes(R.string.pref_sensors_orient_filter_no_filter);
            filterItem = ListItems.addAndCreate(filterItemsForCombo, filterItem, 1L);
            filterItem.setTitleRes(R.string.pref_sensors_orient_filter_ligth);
            filterItem = ListItems.addAndCreate(filterItemsForCombo, filterItem, 2L);
            filterItem.setTitleRes(R.string.pref_sensors_orient_filter_medium);
            filterItem = ListItems.addAndCreate(filterItemsForCombo, filterItem, 3L);
            filterItem.setTitleRes(R.string.pref_sensors_orient_filter_heavy);
            filterItem = ListItems.addAndCreate(filterItemsForCombo, filterItem, 4L);
            filterItem.setTitleRes(R.string.pref_sensors_orient_filter_ultra);
            filterItemsForCombo.add(filterItem);
            elevationFilterSpinner.setAdapter(new ListItemAdapter2(activity, filterItemsForCombo));
            // Selects by stored integer as a position, matching the ID that saveSettings writes
            // back.
            elevationFilterSpinner.setSelection((Integer) ((PrefInteger) Prefs.generalHolder2.getValue()).get());
            elevationFilterSpinner.setEnabled(((PrefInteger) Prefs.generalHolder2.getValue()).getPrefState().isAllowed());

            // return built view
            return ret;
        }


        /***********************************************************/
        /**  Lifecycle methods **************************************/
        /** *********************************************************/

        @Override
        public final void onSetup() {
            // Syncs both switches with the activity's fields, which may have been restored from
            // the saved bundle.
            offsetToggle.setToggleChecked(activity.offsetEnabled);
            pressureToggle.setToggleChecked(activity.pressureEnabled);
        }
    }

    /**
     * "Correction" view fragment with basic configuration.
     */
    public static class CorrectionFragment extends AltitudeFragmentBase {

        /**
         * Help hint showen if offset correction is disabled.
         */
        public ColoredHintView hintView;
        /**
         * Main radio group for changin mode
         */
        public RadioChoiceGroup modeGroup;
        /**
         * Manual offset button.
         */
        public RadioButton manualRadio;
        /**
         * Mode offset text value.
         */
        public EditText manualEditText;
        /**
         * Automatic from GPS offset mode.
         */
        public RadioButton automaticRadio;
        /**
         * Automatic offset mode from altitude in NMEA message.
         */
        public RadioButton nmeaRadio;

        /***********************************************************/
        /**  Fragment methods *****************************************/
        /** *********************************************************/

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            // build layout
            View ret = inflater.inflate(R.layout.altitude_manager_correction_fragment,
                    container, false);

            // setup hint view
            hintView = ret.findViewById(R.id.colored_hint_view_alt_correct);

            // setup manual view
            manualRadio = ret.findViewById(R.id.radio_button_manual);
            // Button order matters: addButton below gives manual index 0, automatic 1 and NMEA 2,
            // which checkInput and the stored preference rely on.
            automaticRadio = ret.findViewById(R.id.radio_button_automatic);
            nmeaRadio = ret.findViewById(R.id.radio_button_nmea);

            // manual altitude correction
            manualEditText = ret.findViewById(R.id.edit_text_manual);
            // The stored float offset is widened to double and shown in the user's altitude units.
            double startValue =
                    ((Float) ((PrefFloat) Prefs.generalHolder0.getValue()).get()).floatValue();
            FormatUtils.setNumber(manualEditText, startValue,
                    FormatUtils.getAltitudeUnits(), R.string.altitude);

            // setup mode group
            modeGroup = new RadioChoiceGroup();
            // Adding order fixes each index: manual 0, automatic 1, NMEA 2.
            modeGroup.addButton(manualRadio);
            modeGroup.addButton(automaticRadio);
            modeGroup.addButton(nmeaRadio);
            modeGroup.listener = new ActionClickListener(this, 7);
            // Restores the saved mode by index through a click, so the group's selection matches
            // the preference.
            modeGroup.clickButtonAt((Integer) ((PrefInteger) Prefs.settingsHolder29.getValue()).get());

            // return view
            return ret;
        }

        /***********************************************************/
        /**  Lifecycle methods **************************************/
        /** *********************************************************/

        @Override
        public final void onSetup() {
            // With the offset off, the hint explains why, and every mode control is greyed out.
            boolean enabled = activity.offsetEnabled;
            // display/hide hint view
            if (enabled) {
                // The hint is hidden while the offset is on and shown while it is off.
                IntentApiHelper.hideView(hintView);
            } else {
                IntentApiHelper.showViewWithCallback(hintView, null);
            }
            // update views
            modeGroup.setAllEnabled(enabled);
            // update manual field
            manualEditText.setEnabled(enabled && modeGroup.getSelectedButton() == manualRadio);
        }

        /***********************************************************/
        /**  Helper methods *****************************************/
        /** *********************************************************/

        /**
         * Check input for selected mode.
         *
         * @return <code>true</code> if all is ok and save must be process
         * immediately or <code>false</code> if is event needed to finish
         * from async response.
         */
        private boolean checkInput() {
            // process input for AMSL
            if (activity.offsetEnabled) {
                // Manual mode passes only when the text parses to a valid altitude.
                if (modeGroup.getSelectedIndex() == 0) {
                    return StringUtils.isValidValue(FormatUtils.getValidatedDouble(
                            manualEditText, FormatUtils.getAltitudeUnits(), new AltitudeValueConverter(0)));
                } else if (modeGroup.getSelectedIndex() == 1) {
                    // check whenever is loaded geoid for conversion
                    if (GeoidHelper.getGeoid2().isReady()) {
                        // Automatic mode needs the geoid to be loaded before it can convert
                        // heights.
                        return true;
                    } else {
                        // ask for download of missing geoid file
                        MultiActionListener cl = new MultiActionListener(this, 18);
                        // Asks whether to download the missing geoid; the Download button uses
                        // listener key 18, and Cancel just closes the dialog.
                        app.ui4.DialogBuilder dialog = new app.ui4.DialogBuilder(activity, DialogType.QUESTION);
                        dialog.setMessage(R.string.file_with_geoid_missing);
                        dialog.positiveTextRes = R.string.download;
                        dialog.positiveListener = cl;
                        dialog.negativeTextRes = R.string.cancel;
                        dialog.negativeListener = AppDialog.CLOSE;
                        app.ui4.DialogBuilder.show(dialog);
                        // False stops saveSettings on this tab while the user answers the dialog.
                        return false;
                    }
                } else if (modeGroup.getSelectedIndex() == 2) {
                    // NMEA mode has no input to check.
                    return true;
                }
                // No selected mode, an index outside 0..2, blocks saving while the offset is
                // enabled.
                return false;
            }
            // With the offset disabled the mode and text are not checked at all, though
            // saveSettings still stores them.
            return true;
        }

    }

    /**
     * "Pressure sensor" view fragment with basic configuration.
     */
    public static class PressureSensorFragment extends AltitudeFragmentBase {

        /**
         * Hint thats help is pressure sensor is disabled.
         */
        public ColoredHintView hintView;
        /**
         * Main radio group for changing pressure sensor callibration mode.
         */
        public RadioChoiceGroup modeGroup;
        /**
         * Automatic callibration mode.
         */
        public RadioButton automaticRadio;
        /**
         * Callibratgion by user set pressure.
         */
        public RadioButton byPressureRadio;
        /**
         * Edit text for entering manually pressure value.
         */
        public EditText byPressureEditText;
        /**
         * Calibration by altitude button.
         */
        public RadioButton byAltitudeRadio;
        /**
         * Text and button used for setting callibration by altitude.
         */
        public EditText byAltitudeEditText;
        /**
         * Helper unit for callibration altitude.
         */
        public UnitAltitude altitudeCalculator;
        /**
         * Button for selecting altitude from map.
         */
        public ImageButton getAltitudeButton;

        /**
         * Current altitude offset.
         */
        public float altitudeOffset = 0.0f;
        /**
         * Altitude measured by pressure sensor.
         */
        public float pressureAltitude = (Float) PaidStorage.sec.getPref(
                0.0f, "KEY_F_SENSORS_PRESSURE_ALTITUDE_VALUE");

        /***********************************************************/
        /**  Fragment methods *****************************************/
        /** *********************************************************/

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            // build layout
            View ret = inflater.inflate(R.layout.altitude_manager_pressure_sensor_fragment,
                    container, false);

            // setup hint view
            hintView = ret.findViewById(R.id.colored_hint_view_pressure_sensor);

            // setup main radio group
            automaticRadio = ret.findViewById(R.id.radio_button_cal_automatic);
            // Without a pressure sensor all three calibration radios are disabled, matching the
            // forced-off pressure switch.
            automaticRadio.setEnabled(activity.hasPressureSensor);
            automaticRadio.setText(AppSettings.instance.getString(R.string.automatic));
            byPressureRadio = ret.findViewById(R.id.radio_button_cal_by_pressure);
            byPressureRadio.setEnabled(activity.hasPressureSensor);
            byAltitudeRadio = ret.findViewById(R.id.radio_button_cal_by_altitude);
            byAltitudeRadio.setEnabled(activity.hasPressureSensor);

            // setup views for callibration by pressure
            byPressureEditText = ret.findViewById(R.id.edit_text_cal_by_pressure);
            // The unit is shown in the hint, since the field holds a plain number that
            // saveSettings parses loosely.
            byPressureEditText.setHint(ResourceUtils.getStringRes(R.string.pressure) + " (hPa)");
            // A stored pressure of 0 means none was set, so the field stays empty and the hint
            // shows instead of "0.0".
            if (((Float) ((PrefFloat) Prefs.settingsHolder6.getValue()).get()).floatValue() != 0.0) {
                byPressureEditText.setText(String.valueOf(((PrefFloat) Prefs.settingsHolder6.getValue()).get()));
            }

            // setup views for callibration by altitude
            byAltitudeEditText = ret.findViewById(R.id.edit_text_cal_by_altitude);
            // A private unit copy uses the user's altitude scale but fixes the display to one
            // decimal, independent of the global altitude format.
            altitudeCalculator = new UnitAltitude();
            altitudeCalculator.scale = FormatUtils.getAltitudeUnits().scale;
            altitudeCalculator.digits = 1;
            FormatUtils.setNumber(byAltitudeEditText, pressureAltitude, altitudeCalculator,
                    R.string.altitude);
            getAltitudeButton = ret.findViewById(R.id.image_button_get_altitude);
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.iconRes = -1;
            Integer iconRes = R.drawable.ic_get_location;
            iconBuilder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
            iconBuilder.applyTo(getAltitudeButton);
            // Listener key 0 is the get-altitude button; the mode group below uses key 1 with the
            // same listener class.
            getAltitudeButton.setOnClickListener(new AltitudeClickListener(this, 0));

            // mode group initialization
            modeGroup = new RadioChoiceGroup();
            // Adding order gives the indexes 0 automatic, 1 by pressure and 2 by altitude used in
            // checkInput and the stored preference.
            modeGroup.addButton(automaticRadio);
            modeGroup.addButton(byPressureRadio);
            modeGroup.addButton(byAltitudeRadio);
            modeGroup.listener = new AltitudeClickListener(this, 1);
            // Restores the saved calibration mode by index.
            modeGroup.clickButtonAt((Integer) ((PrefInteger) Prefs.prefHolder25.getValue()).get());

            // return built layout
            return ret;
        }

        /**
         * Registration in onCreate is paired with unregister in onDestroy, so the bus stops
         * delivering events to the fragment after it is destroyed.
         */
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // register for listening event bus
            EventBus.getDefault().register(this);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();

            // unregister from event bus
            EventBus.getDefault().unregister(this);
        }

        /***********************************************************/
        /**  Lifecycle methods **************************************/
        /** *********************************************************/

        @Override
        public final void onSetup() {
            // The pressure tab mirrors the offset tab: the hint shows when pressure is off and all
            // modes are greyed out.
            boolean enabled = activity.pressureEnabled;
            // display/hide hint view
            if (enabled) {
                IntentApiHelper.hideView(hintView);
            } else {
                IntentApiHelper.showViewWithCallback(hintView, null);
            }
            // update views
            modeGroup.setAllEnabled(enabled);
            // update mode views
            RadioButton rb = modeGroup.getSelectedButton();
            // Each input is editable only for its own mode; the map button goes with the altitude
            // field.
            byPressureEditText.setEnabled(enabled && rb == byPressureRadio);
            byAltitudeEditText.setEnabled(enabled && rb == byAltitudeRadio);
            getAltitudeButton.setEnabled(enabled && rb == byAltitudeRadio);
        }

        /***********************************************************/
        /**  Helper methods *****************************************/
        /** *********************************************************/

        /**
         * Check input for configuration.
         *
         * @return boolean <code>true</code> if is selected mode is valid and
         * all parameters are prepared for storing settings.
         */
        private boolean checkInput() {
            // process input for pressure sensor
            if (activity.pressureEnabled) {
                // check mode for calibration value
                if (modeGroup.getSelectedIndex() == 0) {
                    // automatic calibration
                    if (AppSettings.instance.isPremium()) {
                        // Automatic calibration is available only to premium users.
                        return true;
                    }
                    // For other users an app action runs under the key
                    // "altitude_pressure_automatic" and saving stops.
                    AppSettings.instance.handleAction2(activity, "altitude_pressure_automatic");
                    return false;
                } else if (modeGroup.getSelectedIndex() == 1) {
                    // check pressure sensor value
                    return StringUtils.isValidValue(LocusUtils.getDoubleValue(
                            byPressureEditText, false, true));
                } else if (modeGroup.getSelectedIndex() == 2) {

                    // check whenever was really changed altitude from map
                    if (altitudeOffset != 0.0f) {
                        return true;
                    }

                    // fetch entered altitude
                    double result = FormatUtils.getValidatedDouble(byAltitudeEditText,
                            altitudeCalculator, new AltitudeValueConverter(1));
                    if (StringUtils.isValidValue(result)) {
                        // The parsed height is kept for the sea-level formula in onEventBusEvent
                        // and is written to the preferences by saveSettings.
                        pressureAltitude = (float) result;

                        // load current pressure in progress dialog
                        PressureLoadTask task = new PressureLoadTask();
                        ProgressDialogFragment dialog = new ProgressDialogFragment();
                        dialog.setProgressSource(task);
                        // The current pressure is loaded under a progress dialog tagged
                        // "DIALOG_TASK_LOAD_PRESSURE".
                        FragmentUtils.showDialog(activity, dialog, "DIALOG_TASK_LOAD_PRESSURE");
                    }
                    // Always false in this mode: either the pressure load is running, or the text
                    // did not parse and the user is sent to this tab.
                    return false;
                }
            }
            // Pressure is off, or no mode is selected, so nothing blocks saving.
            return true;
        }

        /**
         * Any DoubleHolder posted while the fragment is registered reaches this method on the main
         * thread, so it can build dialogs directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventBusEvent(DoubleHolder event) {
            // The value is treated as pressure in hPa, as the dialog text shows.
            double value = event.value;

            // calculate sea level pressure based on altitude and pressure
            float fromSeaPressure = (float) (1.0 / Math.pow(1.0f - pressureAltitude / 44330.0f, 5.255f) * value);

            // build dialog text
            StringBuilder sb = new StringBuilder();
            sb.append(ResourceUtils.getStringRes(R.string.altitude));
            sb.append(": ");
            sb.append(FormatUtils.getAltitudeUnits().formatValue(pressureAltitude, true));
            // The text is built as HTML, with line breaks as br tags, and turned into a Spanned
            // before it is shown.
            sb.append("<br /><br />");
            sb.append(ResourceUtils.getStringRes(R.string.pressure));
            sb.append(": ");
            sb.append(FormatUtils.formatDecimalLocal(value, 2));
            sb.append("hPa");
            sb.append("<br /><br />");
            sb.append(ResourceUtils.getStringRes(R.string.pressure_at_sea_level));
            sb.append(": ");
            sb.append(FormatUtils.formatDecimalLocal(fromSeaPressure, 2));
            sb.append("hPa");
            DialogBuilder builder = new DialogBuilder(activity, false);
            builder.setTitle(R.string.calibration, R.drawable.ic_info_outline);
            app.dialog.DialogBuilderTextsKt.setTexts(builder, HtmlUtils.toSpannedDefault(sb.toString()),
                    null);
            // Confirm passes the computed sea-level pressure to the slider listener; Cancel only
            // closes the dialog.
            builder.setPositiveButton(R.string.confirm, new AltitudeSliderListener(this, fromSeaPressure));
            builder.setNegativeButton(R.string.cancel, AppDialog.CLOSE);
            DialogBuilder.showDefault(builder);
        }
    }

}
