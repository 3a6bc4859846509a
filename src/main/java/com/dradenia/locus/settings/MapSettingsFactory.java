/*
 * Builds map-related settings objects on demand, one setting per integer index, in the same way as
 * the display factory. invoke() switches on the index fixed at construction and constructs a new
 * preference from a storage key, title and description string resources, a default value and, for
 * numeric or sized entries, a rule such as Pixels, IntValueRule or UnitValue. Some keys and
 * defaults are read from resources, and the code forces a NullPointerException through getClass()
 * if such a lookup yields null. An index outside 0–28 returns the course-bearing line background
 * color preference.
 */
package com.dradenia.locus.settings;

import android.graphics.Color;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefColor;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.map.draw.RenderUtils;
import kotlin.jvm.functions.Function0;
import weltatra.android.locus.R;
import app.dispatch3.AbstractPreference;
import app.dispatch3.IntValueRule;
import app.dispatch3.Percent;
import app.dispatch3.Pixels;
import app.dispatch3.UnitValue;
import app.store.items.ItemRegistry;

/**
 * Implements Kotlin's Function0, so an instance acts as a no-argument function whose result
 * depends only on the stored index.
 */
public final class MapSettingsFactory implements Function0 {
    /**
     * Set once in the constructor; each value maps to one setting, and values with no matching
     * case go to the default branch.
     */
    public final int index;

    public MapSettingsFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Any index other than 0–28, negatives included, reaches the default branch and yields the
        // course-bearing background color rather than failing.
        switch (this.index) {
            case 0:
                // Opaque red, 0xFFFF0000.
                int defColorElevationFg = Color.rgb(255, 0, 0);
                return new PrefMapDynamicElevationColorFg(
                        R.string.pref_map_dynamic_elevation_color_fg, R.string._empty,
                        defColorElevationFg,
                        0, 0, 0x70, "KEY_I_MAP_DYNAMIC_ELEVATION_COLOR_FG");

            case 1:
                // Same text-size shape as the display factory: string default "14.0" with a
                // no-argument Pixels rule.
                AbstractPreference stringElevationText = new PrefMapDynamicElevationTextSize(
                        R.string.pref_map_dynamic_elevation_text_size, R.string._empty,
                        "KEY_S_DYNAMIC_ELEVATION_TEXT_SIZE", "14.0", null, null, new Pixels(), 0x30);
                return stringElevationText;

            case 2:
                // The key and the default color string both come from resources; Color.parseColor
                // throws IllegalArgumentException if that string is not a recognised color format.
                String keyEmptyTiles = ResourceUtils.getStringRes(R.string.KEY_I_MAP_EMPTY_TILES_COLOR);
                int defColorEmptyTiles = Color.parseColor(
                        ResourceUtils.getStringRes(R.string.DEFAULT_MAP_EMPTY_TILES_COLOR));
                // getClass() on a null reference throws NullPointerException, so a missing key
                // resource fails here, before the preference is constructed.
                keyEmptyTiles.getClass();
                AbstractPreference colorEmptyTiles = new PrefMapEmptyTilesColor(
                        R.string.pref_map_empty_tiles_color, R.string._empty,
                        defColorEmptyTiles,
                        0, 0, 0x70, keyEmptyTiles);
                // Links the store item returned by getRequiredItem() to this preference through
                // setPrefState.
                colorEmptyTiles.setPrefState(ItemRegistry.getRequiredItem());
                return colorEmptyTiles;

            case 3:
                AbstractPreference boolPositiveNotify = new PrefBoolean(
                        "KEY_B_TRACK_RECORDING_POSITIVE_NOTIFY", R.string.pref_track_recording_positive_notify,
                        R.string.pref_track_recording_positive_notify_desc, 0x10, false);
                return boolPositiveNotify;

            case 4:
                AbstractPreference boolHardwareAcc = new PrefMapHardwareAccRenderingData(
                        "KEY_B_MAP_HARDWARE_ACC_RENDERING_DATA", R.string.pref_map_hardware_acc_rendering_data,
                        R.string.pref_map_hardware_acc_rendering_data_desc, 0x10, true);
                return boolHardwareAcc;

            case 5:
                // Unlike the text-size cases, this Pixels rule is built with explicit arguments 0
                // and Integer.MAX_VALUE.
                AbstractPreference stringMovementStep = new PrefString(
                        R.string.pref_map_hardware_movement_step, R.string.pref_map_hardware_movement_step_desc,
                        "KEY_S_HARDWARE_MAP_MOVEMENT_STEP", "10", null, null, new Pixels(0, Integer.MAX_VALUE, null), 0x30);
                return stringMovementStep;

            case 6:
                AbstractPreference boolGeodeticLines = new PrefBoolean(
                        "KEY_B_BUGFIX_LONG_GEODETIC_LINES", R.string.pref_bugfix_long_geodetic_lines,
                        R.string.pref_bugfix_long_geodetic_lines_desc, 0x10, false);
                return boolGeodeticLines;

            case 7:
                // The string default "5" matches the 5.0 passed to UnitValue, whose units come
                // from FormatUtils.getDurationUnits().
                AbstractPreference stringHoldCenter = new PrefString(
                        R.string.pref_map_hold_center_timeout, R.string.pref_map_hold_center_timeout_desc,
                        "KEY_S_HOLD_MAP_CENTER_TIMEOUT", "5", null, null,
                        new UnitValue(FormatUtils.getDurationUnits(), 5.0, null, 12), 0x30);
                return stringHoldCenter;

            case 8:
                // Default "0" with IntValueRule(0, 0, 6); the key ends in ZOOM2, and that exact
                // string is what identifies this stored value.
                AbstractPreference string0 = new PrefString(
                        R.string.pref_map_items_labels_draw_since_zoom,
                        R.string.pref_map_items_labels_draw_since_zoom_desc, "KEY_I_MAP_ITEMS_LABELS_DRAW_SINCE_ZOOM2",
                        "0", null, null, new IntValueRule(0, 0, 6), 0x30);
                return string0;

            case 9:
                // Android reads eight hex digits as #AARRGGBB, so this is alpha 0xDC (220, about
                // 86%) over grey 240,240,240; case 10 uses the same default for the normal
                // background.
                int defColorInt0_2 = Color.parseColor("#dcf0f0f0");
                return new PrefColor(
                        R.string.pref_map_items_labels_color_bg_highlight, R.string._empty,
                        defColorInt0_2,
                        0, 0, 0x70, "KEY_I_MAP_ITEMS_LABELS_COLOR_BG_HIGHLIGHT");

            case 10:
                int defColorInt0_3 = Color.parseColor("#dcf0f0f0");
                return new PrefColor(
                        R.string.pref_map_items_labels_color_bg_normal, R.string._empty,
                        defColorInt0_3,
                        0, 0, 0x70, "KEY_I_MAP_ITEMS_LABELS_COLOR_BG_NORMAL");

            case 11:
                // Alpha 220 over red 150, green 10, blue 10, a dark red border for highlighted
                // labels.
                int defColorInt0_4 = Color.parseColor("#dc960a0a");
                return new PrefColor(
                        R.string.pref_map_items_labels_color_border_highlight, R.string._empty,
                        defColorInt0_4,
                        0, 0, 0x70, "KEY_I_MAP_ITEMS_LABELS_COLOR_BORDER_HIGHLIGHT");

            case 12:
                // Alpha 220 over near-black 10,10,10.
                int defColorInt0_5 = Color.parseColor("#dc0a0a0a");
                return new PrefColor(
                        R.string.pref_map_items_labels_color_border_normal, R.string._empty,
                        defColorInt0_5,
                        0, 0, 0x70, "KEY_I_MAP_ITEMS_LABELS_COLOR_BORDER_NORMAL");

            case 13:
                // Same near-black as case 12 but with alpha 0xFF, so label text is fully opaque.
                int defColorInt0_6 = Color.parseColor("#ff0a0a0a");
                return new PrefColor(
                        R.string.pref_map_items_labels_color_text, R.string._empty,
                        defColorInt0_6,
                        0, 0, 0x70, "KEY_I_MAP_ITEMS_LABELS_COLOR_TEXT");

            case 14:
                // Default "22" uses the same IntValueRule(0, 22, 4) as point simplification in the
                // display factory, which defaults to "12".
                AbstractPreference stringTrackSimplification = new PrefString(
                        R.string.pref_track_simplification_till_zoom,
                        R.string.pref_track_simplification_till_zoom_desc, "KEY_I_TRACKS_SIMPLIFICATION_TILL_ZOOM",
                        "22", null, null, new IntValueRule(0, 22, 4), 0x30);
                return stringTrackSimplification;

            case 15:
                // Key and default both come from string resources; both are null-checked with
                // getClass() before the preference is built.
                String keyLineAbove = ResourceUtils.getStringRes(R.string.KEY_L_MAP_ITEMS_LINE_ABOVE);
                String defLineAbove = ResourceUtils.getStringRes(R.string.DEFAULT_MAP_ITEMS_LINE_ABOVE);
                keyLineAbove.getClass();
                defLineAbove.getClass();
                AbstractPreference string1 = new PrefMapItemsLineAbove(
                        R.string.pref_map_items_line_above, R.string.pref_map_items_line_above_desc,
                        keyLineAbove, defLineAbove, null);
                return string1;

            case 16:
                // Mirrors case 15 with the below-line key and default resources.
                String keyLineBelow = ResourceUtils.getStringRes(R.string.KEY_L_MAP_ITEMS_LINE_BELOW);
                String defLineBelow = ResourceUtils.getStringRes(R.string.DEFAULT_MAP_ITEMS_LINE_BELOW);
                keyLineBelow.getClass();
                defLineBelow.getClass();
                AbstractPreference string2 = new PrefMapItemsLineBelow(
                        R.string.pref_map_items_line_below, R.string.pref_map_items_line_below_desc,
                        keyLineBelow, defLineBelow, null);
                return string2;

            case 17:
                AbstractPreference bool0 = new PrefBoolean(
                        "KEY_B_MAP_ITEMS_HEADINGS_WITHOUT_GPS", R.string.pref_map_items_headings_without_gps,
                        R.string.pref_map_items_headings_without_gps_desc, 0x10, false);
                return bool0;

            case 18:
                AbstractPreference bool1 = new PrefBoolean(
                        "KEY_B_COMPASS_AND_GPS_SEPARATE", R.string.pref_compass_and_gps_separate,
                        R.string.pref_compass_and_gps_separate_desc, 0x10, false);
                return bool1;

            case 19:
                AbstractPreference bool2 = new PrefBoolean(
                        "KEY_B_MAP_ITEMS_TRACK_HIGHLIGHT_ENABLED", R.string.pref_map_items_track_highlight_enabled,
                        R.string.pref_map_items_track_highlight_enabled_desc, 0x10, true);
                return bool2;

            case 20:
                AbstractPreference bool3 = new PrefBoolean(
                        "KEY_B_MAP_MOVEMENT_FLUENT", R.string.pref_map_movement_smooth,
                        R.string.pref_map_movement_smooth_desc, 0x10, false);
                return bool3;

            case 21:
                AbstractPreference string3 = new PrefString(
                        R.string.pref_map_scale_font_size, R.string.pref_map_scale_font_size_desc,
                        "KEY_F_MAP_SCALE_FONT_SIZE3", "14.0", null, null, new Pixels(), 0x30);
                return string3;

            case 22:
                // Uses the two-argument PrefBoolean constructor, key and default only, so no title
                // or description resources are given, unlike case 23.
                String keyReuse = ResourceUtils.getStringRes(R.string.KEY_B_MAP_TILES_REUSE_FOR_ZOOM);
                keyReuse.getClass();
                AbstractPreference boolReuse = new PrefBoolean(keyReuse,
                        ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_TILES_REUSE_FOR_ZOOM, true));
                return boolReuse;

            case 23:
                // Same resource-driven key and boolean default as case 22, but built with the full
                // constructor including title, description and the 0x10 argument.
                String keyAnimate = ResourceUtils.getStringRes(R.string.KEY_B_MAP_TILES_ANIMATE_LOAD);
                keyAnimate.getClass();
                AbstractPreference boolAnimate = new PrefBoolean(keyAnimate,
                        R.string.pref_map_tiles_animate_load, R.string.pref_map_tiles_animate_load_desc, 0x10,
                        ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_TILES_ANIMATE_LOAD, true));
                return boolAnimate;

            case 24:
                AbstractPreference boolDate = new PrefBoolean(
                        "KEY_B_PREF_MAP_TOOLBAR_SHOW_DATE_TIME", R.string.pref_map_toolbar_show_date_time,
                        R.string.pref_map_toolbar_show_date_time_desc, 0x10, true);
                return boolDate;

            case 25:
                AbstractPreference boolScreen = new PrefBoolean(
                        "KEY_B_TURN_ON_SCREEN_BY_GESTURE_DISABLE_AUTO_SCREEN_OFF",
                        R.string.pref_turn_on_screen_by_gesture_disable_auto_screen_off,
                        R.string.pref_turn_on_screen_by_gesture_disable_auto_screen_off_desc, 0x10, false);
                return boolScreen;

            case 26:
                AbstractPreference boolZoomAuto = new PrefBoolean(
                        "KEY_B_MAP_ZOOM_LOCK_AUTOMATIC", R.string.pref_map_zoom_lock_automatic,
                        R.string.pref_map_zoom_lock_automatic_desc, 0x10, true);
                return boolZoomAuto;

            case 27:
                AbstractPreference boolZoomRemember = new PrefBoolean(
                        "KEY_B_MAP_ZOOM_LOCK_REMEMBER_LAST_STATE",
                        R.string.pref_map_zoom_lock_remember_last_state,
                        R.string.pref_map_zoom_lock_remember_last_state_desc, 0x10, true);
                return boolZoomRemember;

            case 28:
                // The zoom-scale minimum setting (its lines unchanged) stands in MapSettingsFactoryUnbuiltCases:
                // only PrefsExpert.mapSettingsPref28 builds this index, and no file reads that value.
                throw new IllegalStateException("MapSettingsFactory index 28 stands in MapSettingsFactoryUnbuiltCases");

            default:
                // Any unmatched index produces this preference, whose default is the shared
                // RenderUtils.TRANSLUCENT_WHITE also used by the other background-color settings.
                int defColorInt1_8 = RenderUtils.TRANSLUCENT_WHITE;
                return new PrefMapCourseBearingLineColorBg(
                        R.string.pref_map_course_bearing_line_color_bg, R.string._empty,
                        defColorInt1_8,
                        0, 0, 0x70, "KEY_I_MAP_COURSE_BEARING_LINE_COLOR_BG");
        }
    }
}
