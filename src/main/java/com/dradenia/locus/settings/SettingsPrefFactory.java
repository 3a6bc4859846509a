/*
 * Builds settings preferences by index. invoke switches on the index fixed at construction and
 * returns a new object for that case: usually a preference built from string resource ids, a key
 * string and a default, or, for index 25, a plain Boolean. Some keys and defaults are read from
 * string, integer or boolean resources when invoke runs, while others are literals. Any index not
 * matched by cases 0–28 falls through to the default branch.
 */
package com.dradenia.locus.settings;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefFloat;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme;
import com.dradenia.locus.settings.values.PrefNavigationChooseVoice;
import com.dradenia.locus.settings.values.PrefNavigationLineStyle;
import com.dradenia.locus.settings.dialogs.PrefNavigationSource;
import com.dradenia.locus.settings.dialogs.PrefRouteWarnings;

import app.context.FormatUtils;
import app.context.ResourceUtils;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function0;
import geocode.GeocodeSettings;
import app.dispatch3.AbstractPreference;
import app.dispatch3.UnitValue;
import ui.units.AlertOwner;

import weltatra.android.locus.R;

/**
 * Implements Function0, so an instance can be passed wherever a no-argument Kotlin function is
 * expected.
 */
public final class SettingsPrefFactory implements Function0 {
    public final int index;

    /**
     * index selects the case in invoke and never changes after construction.
     */
    public SettingsPrefFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // No object is cached here; each call to invoke builds a new one.
        switch (this.index) {
            case 0:
                // Passes two string resource ids, the key string and the default "0".
                AbstractPreference pref = new PrefMapPanelHideOrientation(R.string.pref_menu_hide_orientation, R.string.pref_menu_hide_orientation_desc, "KEY_S_MENU_HIDE_ORIENTATION", "0", null);

                Boolean initialValue = (Boolean) PrefValues.initialValueProvider.invoke();
                MutableStateFlow stateFlow = pref.dataFlow;

                // compareAndSet(null, …) seeds the flow with the provider's Boolean only while the
                // flow still holds null, so an existing value is kept.
                stateFlow.compareAndSet(null, initialValue);

                return pref;
            case 1:
                // Key and default come from string resources, so they are resolved each time
                // invoke runs.
                String timeoutKey = ResourceUtils.getStringRes(R.string.KEY_S_MAP_PANEL_HIDE_TIMEOUT);
                String timeoutDefault = ResourceUtils.getStringRes(R.string.DEFAULT_MAP_PANEL_HIDE_TIMEOUT);
                AlertOwner units = FormatUtils.getDurationUnits();
                Double factor = 1.0;
                // Pairs the timeout with the duration units from FormatUtils at a factor of 1.0.
                UnitValue unitValue = new UnitValue(units, factor, null, 12);

                AbstractPreference timeoutPref = new PrefMapPanelHideTimeout(R.string.pref_menu_hiding_timeout, R.string.pref_menu_hiding_timeout_desc, timeoutKey, timeoutDefault, null, null, unitValue, 48);

                Boolean initialValue2 = (Boolean) PrefValues.initialValueProvider.invoke();
                MutableStateFlow timeoutFlow = timeoutPref.dataFlow;

                // Seeded the same way as case 0.
                timeoutFlow.compareAndSet(null, initialValue2);

                return timeoutPref;

            case 2:
                return new PrefMapShowDynamicElevation("KEY_B_MAP_DYNAMIC_ELEVATION", R.string.pref_dynamic_altitude, R.string.pref_dynamic_altitude_desc, 16, false);

            case 3:
                return new PrefBoolean("KEY_B_MAP_TRACK_ITEM_DRAW_NAV_COMMANDS", R.string.pref_map_track_item_draw_nav_commands, R.string.pref_map_track_item_draw_nav_commands_desc, 16, false);

            case 4:
                return new PrefMapVectorV4Theme();

            case 5:
                // Key and default "0" are literals here, while similar cases read them from
                // resources.
                return new PrefMiscAudioStream(R.string.pref_misc_audio_stream, R.string.pref_misc_audio_stream_desc, "KEY_S_MAIN_AUDIO_STREAM", "0", null);

            case 6:
                return new PrefFloat("KEY_F_ALT_PRESSURE_P0_MANUAL", 0.0f, 28);

            case 7:
                String stringRes = ResourceUtils.getStringRes(R.string.KEY_S_ADDRESS_SEARCH_SOURCE);
                // The geocoder's default search source value is turned into a string, the same
                // form as the other string defaults here.
                String str = String.valueOf(GeocodeSettings.defaultSearchSource.value);

                return new PrefMiscSearchEngine(R.string.pref_misc_address_search_source, R.string.pref_misc_address_search_source_desc, stringRes, str, null);

            case 8:
                // The last argument is true here, unlike the false passed in cases 2, 3, 14 and
                // 19.
                return new PrefBoolean("KEY_B_MISC_UPLOAD_OVER_WIFI_ONLY", R.string.upload_content_over_wifi_only, R.string.upload_content_over_wifi_only_desc, 16, true);

            case 9:
                String stringRes2 = ResourceUtils.getStringRes(R.string.KEY_S_NAVIGATION_AUTO_STOP_STANDING_STILL);
                String stringRes3 = ResourceUtils.getStringRes(R.string.DEFAULT_GUIDANCE_AUTO_STOP_STANDING_STILL);

                // Both key and default come from resources and are resolved each time invoke runs.
                return new PrefNavigationAutoStopStandingStill(R.string.pref_guidance_auto_stop_standing_still, R.string.pref_guidance_auto_stop_standing_still_desc, stringRes2, stringRes3, null);

            case 10:
                return new ActionMapScaleLockPref("KEY_MAP_ENABLE_SCALE_LOCK", R.string.lock_zoom, R.string._empty, 16, false);

            case 11:
                return new PrefNavigationChooseVoice();

            case 12:
                return new PrefBoolean("KEY_B_NAVIGATION_END_UPON_DEST", R.string.pref_navigation_end_upon_dest, R.string._empty, 16, true);

            case 13:
                return new PrefNavigationLineStyle();

            case 14:
                return new PrefBoolean("KEY_B_NAVIGATION_SHOW_LINE_TO_TARGET", R.string.pref_navigation_show_line_to_target, R.string.pref_navigation_show_line_to_target_desc, 16, false);

            case 15:
                return new PrefNavigationSource();

            case 16:
                return new PrefRouteWarnings();

            case 17:
                return new PrefFloat("KEY_F_ALT_PRESSURE_P0_ALTITUDE", 0.0f, 28);

            case 18:
                String stringRes4 = ResourceUtils.getStringRes(R.string.KEY_I_DATA_SORT_BY);
                // The integer resource is converted to a string before it is passed on.
                String intRes = String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_DATA_SORT_BY));

                return new PrefSortSearchBy(R.string.sort_search_location, R.string.sort_search_location_desc, stringRes4, intRes, null);

            case 19:
                return new PrefTrackDistanceMarks("PREF_B_TRACK_DISTANCE_MARKERS", R.string.track_distance_markers, R.string.track_distance_markers_desc, 16, false);

            case 20:
                // Cases 20, 21, 23 and 24 build click preferences that take only two string
                // resource ids.
                return new BackupManagerClickPref(R.string.backup_manager, R.string.backup_manager_desc);

            case 21:
                return new FileManagerClickPref(R.string.pref_misc_default_directories, R.string.pref_misc_default_directories_desc);

            case 22:
                String stringRes7 = ResourceUtils.getStringRes(R.string.KEY_B_ENABLE_IMMERSIVE_MODE);
                // The boolean read from resources, with true passed as getBooleanRes's second
                // argument, becomes the last constructor argument.
                boolean value = ResourceUtils.getBooleanRes(R.bool.DEFAULT_ENABLE_IMMERSIVE_MODE, true);

                return new PrefBoolean(stringRes7, R.string.pref_immersive_mode, R.string.pref_immersive_mode_desc, 16, value);

            case 23:
                return new FileManagerBaseClickPref(R.string.file_manager, R.string.pref_misc_default_directories_desc);

            case 24:
                return new FileManagerTransferClickPref(R.string.file_manager_app_data_transfer, R.string.file_manager_app_data_transfer_desc_pref);

            case 25:
                // Index 25 returns whether any of the top, bottom or right map panel hide values
                // is true. They are checked in that order and the check stops at the first true,
                // so top false and bottom true gives true without reading right.
                boolean value2 = false;

                Boolean hideTop = (Boolean) PrefValues.mainMapHideTop.getCurrentValue();

                if (hideTop.booleanValue()) {
                    value2 = true;
                } else {
                    Boolean hideBottom = (Boolean) PrefValues.mainMapHideBottom.getCurrentValue();

                    if (hideBottom.booleanValue()) {
                        value2 = true;
                    } else {
                        Boolean hideRight = (Boolean) PrefValues.mainMapHideRight.getCurrentValue();

                        if (hideRight.booleanValue()) {
                            value2 = true;
                        }
                    }
                }

                return Boolean.valueOf(value2);

            case 26:
                String stringRes8 = ResourceUtils.getStringRes(R.string.KEY_B_ALT_CORRECTION_ENABLED);
                boolean value3 = ResourceUtils.getBooleanRes(R.bool.DEFAULT_ALT_CORRECTION_ENABLED, true);

                // Uses the two-argument PrefBoolean, with no label or description resources.
                return new PrefBoolean(stringRes8, value3);

            case 27:
                String stringRes9 = ResourceUtils.getStringRes(R.string.KEY_S_ALTITUDE_CORRECTION_MODEL);
                String stringRes10 = ResourceUtils.getStringRes(R.string.DEFAULT_ALTITUDE_CORRECTION_MODEL);

                // Key and default model name both come from string resources.
                return new AltitudeCorrectionModelPref(R.string.pref_geoid_model, R.string.pref_geoid_model_desc, stringRes9, stringRes10, null);

            case 28:
                return new PrefInteger("KEY_I_ALT_SRTM_DATA", 0);

            // Index 29 and any other unlisted index, including negative ones, gets this integer
            // preference with value 1.
            default:
                return new PrefInteger("KEY_I_ALT_CORRECTION_TYPE", 1);
        }
    }
}
