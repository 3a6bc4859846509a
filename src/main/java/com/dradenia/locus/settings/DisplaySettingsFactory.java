/*
 * Builds the display-related settings objects on demand, one setting per integer index. A caller
 * creates the factory with an index and then calls invoke(), which switches on that index and
 * constructs a new preference: a storage key, title and description string resources, a default
 * value, and for sized or numeric entries a value rule such as Pixels or IntValueRule. Several
 * keys and defaults are read from app resources through ResourceUtils instead of being written
 * inline. An index outside 0–28 does not build a setting; it shows the rate-us dialog as a side
 * effect and returns Unit2.INSTANCE.
 */
package com.dradenia.locus.settings;

import android.graphics.Color;
import android.os.Bundle;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.locus.settings.values.PrefIconSelection;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.map.draw.RenderUtils;
import app.geocaching2.GeocachingUtils;
import kotlin.jvm.functions.Function0;
import weltatra.android.locus.R;
import app.dispatch3.AbstractPreference;
import app.dispatch3.IntValueRule;
import app.dispatch3.Pixels;
import app.rateus.RateUsFragment;
import app.store.items.ItemRegistry;
import app.util15.MapUtils;
import app.values.Unit2;

import java.util.Objects;

/**
 * Implements Kotlin's Function0, so an instance can be passed wherever a no-argument function is
 * expected; invoke() is declared to return Object because the branches return different types.
 */
public final class DisplaySettingsFactory implements Function0 {
    /**
     * Fixed at construction and only read by invoke(); it selects which single setting this
     * instance produces.
     */
    public final int index;

    public DisplaySettingsFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Cases 0–28 each call a constructor, so two invoke() calls on the same instance give two
        // distinct objects. Any other value, negatives included, falls through to the default
        // branch.
        switch (this.index) {
            case 0:
                AbstractPreference bool0 = new PrefBoolean(
                        "KEY_B_COMPASS_IN_WHITE_COLOR", R.string.pref_compass_in_white_color,
                        R.string.pref_compass_in_white_color_desc, 0x10, false);
                return bool0;

            case 1:
                // Color.rgb sets alpha to 255, so this default packs to 0xFFFA3232, a fully opaque
                // red.
                int defColorInt0_1 = Color.rgb(250, 50, 50);
                return new PrefMapCourseBearingLineColorFg(
                        R.string.pref_map_course_bearing_line_color_fg, R.string._empty,
                        defColorInt0_1,
                        0, 0, 0x70, "KEY_I_MAP_LINE_COURSE_BEARING_COLOR_FG");

            case 2:
                int defColorInt0_2 = RenderUtils.TRANSLUCENT_WHITE;
                return new PrefMapDistanceRingsColorBg(
                        R.string.pref_map_distance_rings_color_bg, R.string._empty,
                        defColorInt0_2,
                        0, 0, 0x70, "KEY_I_DISTANCE_RINGS_COLOR_BG");

            case 3:
                // Alpha 200 of 255 gives about 78% opacity; packed value 0xC80000C8.
                int defColorInt0_3 = Color.argb(200, 0, 0, 200);
                return new PrefMapDistanceRingsColorFg(
                        R.string.pref_map_distance_rings_color_fg, R.string._empty,
                        defColorInt0_3,
                        0, 0, 0x70, "KEY_I_DISTANCE_RINGS_COLOR_FG");

            case 4:
                int defColorInt0_4 = RenderUtils.TRANSLUCENT_WHITE;
                return new PrefMapDistanceRingsColorNoGpsBg(
                        R.string.pref_map_distance_rings_color_no_gps_bg, R.string._empty,
                        defColorInt0_4,
                        0, 0, 0x70, "KEY_I_DISTANCE_RINGS_COLOR_NO_GPS_BG");

            case 5:
                // Same blue as case 3 but with alpha 100 instead of 200, so about 39% opacity;
                // packed value 0xC80000C8 becomes 0x640000C8.
                int defColorInt0_5 = Color.argb(100, 0, 0, 200);
                return new PrefMapDistanceRingsColorNoGpsFg(
                        R.string.pref_map_distance_rings_color_no_gps_fg, R.string._empty,
                        defColorInt0_5,
                        0, 0, 0x70, "KEY_I_DISTANCE_RINGS_COLOR_NO_GPS_FG");

            case 6:
                // Both the key and the default come from resources; requireNonNull below throws
                // NullPointerException before the preference is built if the key lookup yields
                // null.
                String keyUnitsPrecision = ResourceUtils.getStringRes(R.string.KEY_B_UNITS_HIGH_PRECISION);
                boolean defUnitsPrecision = ResourceUtils.getBooleanRes(R.bool.DEFAULT_UNITS_HIGH_PRECISION, true);
                AbstractPreference boolUnits = new PrefUnitsHighPrecision(
                        Objects.requireNonNull(keyUnitsPrecision),
                        R.string.pref_units_high_precision, R.string.pref_units_high_precision_desc, 0x10,
                        defUnitsPrecision);
                return boolUnits;

            case 7:
                // The text-size default is stored as the string "14.0" and checked by a
                // no-argument Pixels rule; cases 15 and 20 repeat this pattern with their own
                // keys.
                AbstractPreference string0_3 = new PrefMapDistanceRingsTextSize(
                        R.string.pref_map_distance_rings_text_size, R.string._empty,
                        "KEY_S_DISTANCE_RINGS_TEXT_SIZE", "14.0", null, null, new Pixels(), 0x30);
                return string0_3;

            case 8:
                int defColorInt0_7 = RenderUtils.TRANSLUCENT_WHITE;
                return new PrefMapHeadingLineColorBg(
                        R.string.pref_map_heading_line_color_bg, R.string._empty,
                        defColorInt0_7,
                        0, 0, 0x70, "KEY_I_MAP_HEADING_LINE_COLOR_BG");

            case 9:
                // Opaque orange, 0xFFEC9000.
                int defColorInt0_8 = Color.rgb(236, 144, 0);
                return new PrefMapHeadingLineColorFg(
                        R.string.pref_map_heading_line_color_fg, R.string._empty,
                        defColorInt0_8,
                        0, 0, 0x70, "KEY_I_MAP_HEADING_LINE_COLOR_FG");

            case 10:
                // List-style preferences take their default as a string; here "1", and "2" for the
                // matching below-line setting in case 11.
                AbstractPreference intItem0_8 = new PrefMapLineToGpsAbove(
                        R.string.pref_map_line_to_gps_above, R.string.pref_map_line_to_gps_above_desc,
                        "KEY_L_MAP_LINE_TO_GPS_ABOVE", "1", null);
                return intItem0_8;

            case 11:
                AbstractPreference intItem0_9 = new PrefMapLineToGpsBelow(
                        R.string.pref_map_line_to_gps_below, R.string.pref_map_line_to_gps_below_desc,
                        "KEY_L_MAP_LINE_TO_GPS_BELOW", "2", null);
                return intItem0_9;

            case 12:
                AbstractPreference bool0_7 = new PrefBoolean(
                        "KEY_B_COMPASS_USE_COMPASS_SETTINGS", R.string.pref_compass_use_compass_settings,
                        R.string.pref_compass_use_compass_settings_desc, 0x10, false);
                return bool0_7;

            case 13:
                int defColorInt0_9 = RenderUtils.TRANSLUCENT_WHITE;
                return new PrefMapLineToGpsColorBg(
                        R.string.pref_map_line_to_gps_color_bg, R.string._empty,
                        defColorInt0_9,
                        0, 0, 0x70, "KEY_I_LINE_TO_GPS_COLOR_BG");

            case 14:
                // Opaque teal, 0xFF009696.
                int defColorInt0_10 = Color.rgb(0, 150, 150);
                return new PrefMapLineToGpsColorFg(
                        R.string.pref_map_line_to_gps_color_fg, R.string._empty,
                        defColorInt0_10,
                        0, 0, 0x70, "KEY_I_LINE_TO_GPS_COLOR");

            case 15:
                AbstractPreference string0_6 = new PrefMapLineToGpsTextSize(
                        R.string.pref_map_line_to_gps_text_size, R.string._empty,
                        "KEY_S_LINE_TO_GPS_TEXT_SIZE", "14.0", null, null, new Pixels(), 0x30);
                return string0_6;

            case 16:
                // String.valueOf(0) produces "0", so the default is passed in the same string form
                // as the other list entries.
                AbstractPreference intItem1_5 = new PrefMapOnlineTileFormat(
                        R.string.pref_map_online_tile_format, R.string.pref_map_online_tile_format_desc,
                        "KEY_L_MAP_ONLINE_TILE_FORMAT", String.valueOf(0), null);
                return intItem1_5;

            case 17:
                AbstractPreference bool1_3 = new PrefBoolean(
                        "KEY_B_TEST_GPS_WAKE_LOCK", R.string.pref_test_gps_wake_lock,
                        R.string.pref_test_gps_wake_lock_desc, 0x10, true);
                // Attaches the premium-plus store item to this preference through setPrefState; no
                // other case in this factory does so.
                bool1_3.setPrefState(ItemRegistry.getPremiumPlusItem());
                return bool1_3;

            case 18:
                int defColorInt1_10 = RenderUtils.TRANSLUCENT_WHITE;
                return new PrefMapTimeRingsColorBg(
                        R.string.pref_map_time_rings_color_bg, R.string._empty,
                        defColorInt1_10,
                        0, 0, 0x70, "KEY_I_TIME_RINGS_COLOR_BG");

            case 19:
                // Opaque pure red, 0xFFFF0000.
                int defColorInt1_11 = Color.rgb(255, 0, 0);
                return new PrefMapTimeRingsColorFg(
                        R.string.pref_map_time_rings_color_fg, R.string._empty,
                        defColorInt1_11,
                        0, 0, 0x70, "KEY_I_TIME_RINGS_COLOR_FG");

            case 20:
                AbstractPreference string1_2 = new PrefMapTimeRingsTextSize(
                        R.string.pref_map_time_rings_text_size, R.string._empty,
                        "KEY_S_TIME_RINGS_TEXT_SIZE", "14.0", null, null, new Pixels(), 0x30);
                return string1_2;

            case 21:
                // Default "0" is given as a string even though the key carries the KEY_I_ prefix.
                AbstractPreference intItem1_6 = new PrefMapTimeRingsUnits(
                        R.string.pref_map_time_rings_units, R.string.pref_map_time_rings_units_desc,
                        "KEY_I_TIME_RINGS_UNITS", "0", null);
                return intItem1_6;

            case 22:
                AbstractPreference bool1_5 = new PrefBoolean(
                        "KEY_B_MAP_EXTRA_ZOOM_LEVELS", R.string.pref_map_extra_zoom_levels,
                        R.string.pref_map_extra_zoom_levels_desc, 0x10, false);
                return bool1_5;

            case 23:
                AbstractPreference bool1_6 = new PrefBoolean(
                        "KEY_B_UI_ONBOARDING_ENABLED", R.string.pref_onboarding_enabled,
                        R.string.pref_onboarding_enabled_desc, 0x10, true);
                return bool1_6;

            case 24:
                AbstractPreference bool1_7 = new PrefBoolean(
                        "KEY_B_CONFIRM_ON_EXIT_2", R.string.pref_confirm_on_exit,
                        R.string.pref_confirm_on_exit_desc, 0x10, false);
                return bool1_7;

            case 25:
                AbstractPreference bool1_8 = new PrefBoolean(
                        "KEY_B_ONLINE_MAPS_LIST_DISPLAY_ZOOMS",
                        R.string.pref_online_maps_list_display_zooms,
                        R.string.pref_online_maps_list_display_zooms_desc, 0x10, false);
                return bool1_8;

            case 26:
                // A free-text preference whose default is a date-time pattern; the value-rule
                // argument is null, so unlike case 27 no rule is attached.
                AbstractPreference intItem1_9 = new PrefString(
                        R.string.pref_point_new_name_time_format,
                        R.string.pref_point_new_name_time_format_desc,
                        "KEY_S_POINT_NEW_NAME_TIME_FORMAT", "yyyy-MM-dd HH:mm:ss",
                        null, null, null, 0x70);
                return intItem1_9;

            case 27:
                // Default "12" is paired with IntValueRule(0, 22, 4); the same rule object shape
                // appears for track simplification in the map factory.
                AbstractPreference intItem1_10 = new PrefString(
                        R.string.pref_point_simplification_till_zoom,
                        R.string.pref_point_simplification_till_zoom_desc,
                        "KEY_I_POINTS_SIMPLIFICATION_TILL_ZOOM", "12",
                        null, null, new IntValueRule(0, 22, 4), 0x30);
                return intItem1_10;

            case 28:
                // The default icon name is read from a string resource, and requireNonNull throws
                // before construction if that lookup yields null.
                AbstractPreference string2_0 = new PrefIconSelection(
                        R.string.pref_point_track_default_icon,
                        R.string.pref_point_track_default_icon_desc,
                        "KEY_S_POINT_TRACK_DEFAULT_ICON",
                        Objects.requireNonNull(ResourceUtils.getStringRes(R.string.map_icons_track_default)));
                return string2_0;

            default:
                // show the rate-us dialog over the current activity, only while it is resumed
                BaseDrawerActivity activePlayServices = AppContextHolder.getCurrentActivity();
                if (activePlayServices != null) {
                    // Clearing the reference when the screen is not resumed lets the single null
                    // check below cover both the no-activity and the paused-activity cases.
                    if (!activePlayServices.isScreenResumed()) activePlayServices = null;
                    if (activePlayServices != null) {
                        GeocachingUtils.showFragment(activePlayServices, new RateUsFragment(), "DIALOG_TAG_RATE_US");
                        // The analytics event carries one integer parameter, install_days, taken
                        // from AppUtils.daysSinceInstall() at the moment the dialog is shown.
                        Bundle params = new Bundle();
                        params.putInt("install_days", app.coroutine.AppUtils.daysSinceInstall());
                        GeocachingUtils.logAnalyticsEvent("lma_rate_us_show", params);
                    }
                }
                // Returned whether or not the dialog was shown, so callers of this branch get
                // Unit2.INSTANCE rather than a preference object.
                return Unit2.INSTANCE;
        }
    }
}
