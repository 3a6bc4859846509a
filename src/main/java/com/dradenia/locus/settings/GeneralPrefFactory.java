/*
 * Builds one settings preference, or one Compose state holder, on each call, taking the kind,
 * storage key, label resources and default from the integer variant fixed at construction. Every
 * branch creates a new object except variant 19, which refreshes key bindings for its side effect
 * and returns Unit2.INSTANCE. Some keys and defaults are read from app resources through
 * ResourceUtils while invoke runs. The Play Services preference also checks whether Play Services
 * are available on the device when it is built.
 */
package com.dradenia.locus.settings;

import app.context.AppContextHolder;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.dispatch3.AbstractPreference;
import app.dispatch3.IntValueRule;
import app.dispatch3.Pixels;
import app.dispatch3.UnitValue;
import app.keymap.KeyBindings;
import app.playservices.GmsUtils;
import app.settings.ui2.StorageAccessMode;
import app.values.Unit2;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefFloat;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.locus.settings.values.PrefIconSelection;
import com.dradenia.locus.settings.values.PrefSetDirectory;

import weltatra.android.locus.R;

/**
 * Creates a single preference (or state value), chosen by the variant given at construction.
 */
public final class GeneralPrefFactory implements kotlin.jvm.functions.Function0 {
    /**
     * Read only by the switch in invoke: values 0 to 28 have their own cases, and every other
     * value, negatives included, falls through to the Play Services preference.
     */
    public final int variant;

    public GeneralPrefFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new PrefFloat("KEY_F_ALT_CORRECTION_MANUAL", 0.0f, 28);
            case 1:
                return new PrefBoolean("KEY_B_ALT_PRESSURE_ENABLED", false);
            case 2:
                return new PrefInteger("KEY_I_ALT_FILTER", 1);
            case 3:
                // Backup and SRTM folders pass explicit storage access modes: unlimited for
                // backup, storage manager required for SRTM. Export and geocaching are unlimited
                // too.
                return new PrefSetDirectory("KEY_S_DEFAULT_FOLDER_BACKUP", R.string.pref_default_backup_description, StorageAccessMode.UNLIMITED, false);
            case 4:
                return new PrefSetDirectory("KEY_S_DEFAULT_FOLDER_SRTM", R.string.pref_default_srtm_description, StorageAccessMode.REQUIRE_STORAGE_MANAGER, false);
            case 5:
                return new PrefSetDirectory("KEY_S_DEFAULT_FOLDER_EXPORT_2", R.string.pref_directory_export_desc, StorageAccessMode.UNLIMITED, false);
            case 6:
                return new PrefSetDirectory("KEY_S_DEFAULT_FOLDER_GEOCACHING_2", R.string.pref_directory_geocaching_desc, StorageAccessMode.UNLIMITED, false);
            case 7:
                // Variants 7, 8 and 9 each return a separate MutableState that starts at false.
                // Structural equality means that writing a value equal to the current one does not
                // count as a change.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 8:
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 9:
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 10:
                return new PrefBoolean("KEY_B_EXPERIMENTAL_MODE", R.string.pref_expert, R.string.pref_expert_desc, 16, false);
            case 11:
                // The online and offline quick-switch counts are stored as the strings "6" and "8"
                // even though the keys have an _I_ prefix. The IntValueRule built from 0, 20 and 4
                // is handed to the preference together with the default.
                return new PrefString(R.string.pref_quick_map_switch_num_of_online_maps, R.string.pref_quick_map_switch_num_of_online_maps_desc, "KEY_I_QUICK_MAP_SWITCH_NUM_OF_ONLINE_MAPS", "6", null, null, new IntValueRule(0, 20, 4), 48);
            case 12:
                return new PrefString(R.string.pref_quick_map_switch_num_of_offline_maps, R.string.pref_quick_map_switch_num_of_offline_maps_desc, "KEY_I_QUICK_MAP_SWITCH_NUM_OF_OFFLINE_MAPS", "8", null, null, new IntValueRule(0, 20, 4), 48);
            case 13:
                return new PrefBoolean("KEY_B_ROUTE_INTERPOLATION_SAVE", R.string.pref_route_interpolation_save, R.string.pref_route_interpolation_save_desc, 16, false);
            case 14:
                // The length units are fetched at the moment invoke runs and passed, together with
                // 1.0 and 100.0, to the UnitValue that goes with the default "100".
                return new PrefString(R.string.pref_route_interpolation_step, R.string.pref_route_interpolation_step_desc, "KEY_I_ROUTE_INTERPOLATION_STEP", "100", null, null, new UnitValue(FormatUtils.getLengthUnits(), Double.valueOf(1.0d), Double.valueOf(100.0d), 4), 48);
            case 15:
                return new PrefBoolean("KEY_B_SCREEN_LOCK_AUTO_ON_SCREEN_OFF", R.string.pref_screen_lock_auto_on_screen_off, R.string.pref_screen_lock_auto_on_screen_off_desc, 16, false);
            case 16:
                return new PrefBoolean("KEY_B_SENSORS_RECORD_DATA", R.string.pref_sensors_record_data, R.string.pref_sensors_record_data_desc, 16, false);
            case 17:
                return new PrefBoolean("KEY_B_SEPARATE_NMEA_RECORDS", R.string.pref_separate_nmea_records, R.string.pref_separate_nmea_records_desc, 16, false);
            case 18:
                String defaultIcon = ResourceUtils.getStringRes(R.string.map_icons_default);
                // Calling getClass() on a null reference throws NullPointerException, so a missing
                // resource string fails here instead of being passed on as a null default. The
                // same guard is repeated for the resource strings in variants 20 and 22.
                defaultIcon.getClass();
                return new PrefIconSelection(R.string.pref_point_default_icon, R.string.pref_point_default_icon_desc, "KEY_S_POINT_DEFAULT_ICON", defaultIcon);
            case 19:
                // No preference is produced for this variant. Callers only get the refresh side
                // effect and the Unit singleton.
                KeyBindings.refreshKeys();
                return Unit2.INSTANCE;
            case 20:
                String viaDefaultIcon = ResourceUtils.getStringRes(R.string.map_icons_via_default);
                viaDefaultIcon.getClass();
                return new PrefIconSelection(R.string.pref_point_via_default_icon, R.string.pref_point_via_default_icon_desc, "KEY_S_POINT_VIA_DEFAULT_ICON", viaDefaultIcon);
            case 21:
                return new PrefString(R.string.pref_import_always_overwrite_points_in_folders, R.string.pref_import_always_overwrite_points_in_folders_desc, "KEY_S_IMPORT_ALWAYS_OVERWRITE_POINTS_IN_FOLDERS", "", null, null, null, 112);
            case 22:
                // Here the storage key itself comes from a string resource. The default width is
                // an integer resource turned into its decimal text, because PrefString holds its
                // value as a String.
                String photoWidthKey = ResourceUtils.getStringRes(R.string.KEY_S_EXPORT_DESC_PHOTO_WIDTH);
                photoWidthKey.getClass();
                String photoWidth = String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_EXPORT_DESC_PHOTO_WIDTH));
                return new PrefString(R.string.pref_export_photo_width, R.string.pref_export_photo_width_desc, photoWidthKey, photoWidth, null, null, new Pixels(), 48);
            case 23:
                return new PrefBoolean("KEY_B_GEOCACHING_MAP_WAYPOINTS_DRAW_LINES", R.string.pref_geocaching_map_waypoints_draw_lines, R.string.pref_geocaching_map_waypoints_draw_lines_desc, 16, true);
            case 24:
                return new PrefString(R.string.pref_geocaching_map_waypoints_hide_till_zoom, R.string.pref_geocaching_map_waypoints_hide_till_zoom_desc, "KEY_I_GEOCACHING_MAP_WAYPOINTS_HIDE_TILL_ZOOM", "12", null, null, new IntValueRule(0, 22, 4), 48);
            case 25:
                return new PrefGeocachingIconPack(R.string.pref_geocaching_icon_pack, R.string.pref_geocaching_icon_pack_desc, "KEY_S_GEOCACHING_ICON_PACK", "", null);
            case 26:
                // The base line width defaults to the text "1.0" and uses a Pixels rule built from
                // 0 and Integer.MAX_VALUE, unlike the no-argument Pixels used for the photo width.
                return new PrefString(R.string.pref_geocaching_map_waypoints_lines_base_width, R.string.pref_geocaching_map_waypoints_lines_base_width_desc, "KEY_F_GEOCACHING_MAP_WAYPOINTS_LINES_BASE_WIDTH", "1.0", null, null, new Pixels(0, Integer.MAX_VALUE, null), 48);
            case 27:
                return new PrefBoolean("KEY_B_GPS_KEEP_ALIVE_BY_TOAST", R.string.pref_gps_keep_alive_by_toast, R.string.pref_gps_keep_alive_by_toast_desc, 16, false);
            case 28:
                return new PrefBoolean("KEY_B_GPS_NOTIFY_IF_DISABLED_DURING_START", R.string.pref_gps_notify_if_disabled_at_start, R.string.pref_gps_notify_if_disabled_at_start_desc, 16, true);
            default:
                // The enabled state is computed once, when the preference is created, from the
                // application context; this factory does not update it afterwards.
                AbstractPreference pref = new PrefAllowLoginPlayServices("KEY_B_ALLOW_LOGIN_PLAY_SERVICES", R.string.pref_allow_login_play_services, R.string.pref_allow_login_play_services_desc, 16, true);
                // only enabled when Play Services are available on the device
                pref.setRowEnabled(GmsUtils.isPlayServicesAvailable(AppContextHolder.getApp()));
                return pref;
        }
    }
}
