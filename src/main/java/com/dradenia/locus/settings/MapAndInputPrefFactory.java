/*
 * Builds one preference object per call for guidance, navigation sounds, hardware buttons, the
 * compass and map display, taking the kind, storage key, label resources and default from the
 * integer variant fixed at construction. Most branches construct PrefBoolean, PrefString or
 * PrefColor directly or through small subclasses. The hardware button branches first build a
 * HardwareButtonAction, attach its default key codes and then wrap it with
 * ClickAction.createHardwareButtonKey. A few keys and defaults are read from app resources while
 * invoke runs, and the tile-bounds switch is linked to a registry item before it is returned.
 */
package com.dradenia.locus.settings;

import android.graphics.Color;

import app.ads.HardwareButtonAction;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.dispatch3.IntValueRule;
import app.dispatch3.UnitValue;
import app.keymap.KeyCodeRule;
import kotlin.collections.ArraysKt;
import app.map.draw.RenderUtils;
import app.store.items.ItemRegistry;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefColor;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import weltatra.android.locus.R;

/**
 * Creates a single guidance, hardware button or map preference, chosen by the variant given at construction.
 */
public final class MapAndInputPrefFactory implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke: 0 to 28 have their own cases, and every other value, negatives
     * included, yields the elevation colour background preference.
     */
    public final int variant;

    public MapAndInputPrefFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The cursor speed default "0.0" is paired with a UnitValue built from the speed
                // units current at call time, with 0.0 and a null argument.
                return new PrefString(R.string.pref_speed_for_moving_cursor_when_gps_off, R.string.pref_speed_for_moving_cursor_when_gps_off_desc, "KEY_F_SPEED_FOR_MOVING_CURSOR_WHEN_GPS_OFF", "0.0", null, null, new UnitValue(FormatUtils.getSpeedUnits(), Double.valueOf(0.0d), null, 12), 48);
            case 1:
                Float f = -6.0f;
                // The boxed f is reused for the first and fifth entries. With separator "|", empty
                // prefix and postfix, and a limit of -1 (no truncation, so "..." never appears),
                // the default becomes "-6.0|-2.0|3.0|0.0|-6.0|2.0".
                String pathSymbol = ArraysKt.joinToString(new Float[]{f, Float.valueOf(-2.0f), Float.valueOf(3.0f), Float.valueOf(0.0f), f, Float.valueOf(2.0f)}, "|", "", "", -1, "...", null);
                return new PrefGuidancePathSymbol(R.string.pref_guidance_path_symbol, R.string.pref_guidance_path_symbol_desc, "KEY_S_GUIDANCE_PATH_SYMBOL", pathSymbol, null, null, null, 112);
            case 2:
                // The background colour defaults to RenderUtils.translucentWhite and uses
                // R.string._empty where other preferences have a description resource.
                return new PrefGuidanceColorBg(R.string.pref_guidance_background_color, R.string._empty, RenderUtils.translucentWhite, 0, 0, 112, "KEY_I_GUIDANCE_COLOR_BG");
            case 3:
                return new PrefBoolean("KEY_B_GUIDE_ENABLE_GPS_AT_START", R.string.pref_guide_enable_gps_at_start, R.string.pref_guide_enable_gps_at_start_desc, 16, true);
            case 4:
                // The announcement times are kept as a single pipe-separated string with no value
                // rule attached.
                return new PrefString(R.string.pref_navigation_announcements_times, R.string.pref_navigation_announcements_times_desc, "KEY_S_NAVIGATION_ANNOUNCEMENTS_TIMES", "15|35|300", null, null, null, 112);
            case 5:
                return new PrefString(R.string.pref_notify_sound_limit_length, R.string.pref_notify_sound_limit_length_desc, "KEY_I_NOTIFY_SOUND_LIMIT_LENGTH", "5", null, null, new IntValueRule(0, 0, 6), 48);
            case 6:
                HardwareButtonAction displayAction = new HardwareButtonAction("DISPLAY_ON_OFF");
                // Each hardware button branch builds the action under its identifier, adds its
                // default key code or codes, and hands the action to ClickAction along with a
                // label and a button name.
                displayAction.addKeyCode(32);
                return ClickAction.createHardwareButtonKey(R.string.pref_hardware_buttons_action_display, "DISPLAY", displayAction);
            case 7:
                HardwareButtonAction gpsAction = new HardwareButtonAction("GPS_ON_OFF");
                gpsAction.addKeyCode(35);
                return ClickAction.createHardwareButtonKey(R.string.pref_hardware_buttons_action_gps, "GPS", gpsAction);
            case 8:
                HardwareButtonAction centerAction = new HardwareButtonAction("MAP_CENTER");
                centerAction.addKeyCode(31);
                return ClickAction.createHardwareButtonKey(R.string.pref_hardware_buttons_action_map_center, "MAP_CENTER", centerAction);
            case 9:
                HardwareButtonAction rotateAction = new HardwareButtonAction("MAP_ROTATE");
                rotateAction.addKeyCode(46);
                return ClickAction.createHardwareButtonKey(R.string.pref_hardware_buttons_action_map_rotate, "MAP_ROTATE", rotateAction);
            case 10:
                HardwareButtonAction zoomInAction = new HardwareButtonAction("ZOOM_IN");
                zoomInAction.addKeyCode(81);
                zoomInAction.addKeyCode(24);
                // Key code 70 goes into rules as a KeyCodeRule carrying the true flag rather than
                // through addKeyCode. It is added only when hasKey reports no matching entry, so
                // it is never inserted twice.
                if (!zoomInAction.hasKey(70, true)) {
                    zoomInAction.rules.add(new KeyCodeRule(70, true));
                }
                return ClickAction.createHardwareButtonKey(R.string.pref_hardware_buttons_action_map_zoom_in, "MAP_ZOOM_IN", zoomInAction);
            case 11:
                return new PrefBoolean("KEY_B_TRACK_CUSTOMIZE_ELEVATION_THRESHOLD", R.string.pref_track_customize_altitude_threshold, R.string.pref_track_customize_altitude_threshold_desc, 16, false);
            case 12:
                return new PrefBoolean("KEY_B_IN_APP_UPDATES_ENABLED", R.string.pref_in_app_updates, R.string.pref_in_app_updates_desc, 16, true);
            case 13:
                // Zoom out gets two plain key codes and, unlike zoom in, no extra flagged rule.
                HardwareButtonAction zoomOutAction = new HardwareButtonAction("ZOOM_OUT");
                zoomOutAction.addKeyCode(69);
                zoomOutAction.addKeyCode(25);
                return ClickAction.createHardwareButtonKey(R.string.pref_hardware_buttons_action_map_zoom_out, "MAP_ZOOM_OUT", zoomOutAction);
            case 14:
                // The screen lock toggle action starts with no key codes assigned.
                return ClickAction.createHardwareButtonKey(R.string.pref_hardware_buttons_action_screen_lock_toggle, "SCREEN_LOCK_TOGGLE", new HardwareButtonAction("SCREEN_LOCK_TOGGLE"));
            case 15:
                return new PrefBoolean("KEY_B_HARDWARE_BUTTONS_ENABLED_SCREEN_LOCK", R.string.pref_hardware_buttons_enabled_screen_lock, R.string.pref_hardware_buttons_enabled_screen_lock_desc, 16, true);
            case 16:
                return new PrefBoolean("KEY_B_HARDWARE_BUTTONS_SCROLL_TO_ZOOM", R.string.pref_hardware_buttons_scroll_to_zoom, R.string.pref_hardware_buttons_scroll_to_zoom_desc, 16, false);
            case 17:
                return new PrefString(R.string.pref_hardware_compass_filter, R.string.pref_hardware_compass_filter_desc, "KEY_S_HARDWARE_COMPASS_FILTER", "10", null, null, new IntValueRule(1, 50, 4), 48);
            case 18:
                // The compass offset default "0" goes with an IntValueRule built from -360, 360
                // and 4.
                return new PrefString(R.string.pref_hardware_compass_offset, R.string.pref_hardware_compass_offset_desc, "KEY_S_HARDWARE_COMPASS_OFFSET", "0", null, null, new IntValueRule(-360, 360, 4), 48);
            case 19:
                return new PrefBoolean("KEY_B_MAIN_SCREEN_PANELS_VISIBLE_AT_START", R.string.pref_main_screen_panels_visible_at_start, R.string.pref_main_screen_panels_visible_at_start_desc, 16, true);
            case 20:
                // Color.rgb sets alpha to 255, so the accuracy circle defaults to opaque pure
                // blue.
                return new PrefColor(R.string.pref_map_accuracy_circle_color, R.string.pref_map_accuracy_circle_color_desc, Color.rgb(0, 0, 255), 0, 0, 112, "KEY_I_MAP_ACCURACY_CIRCLE_COLOR");
            case 21:
                return new PrefMapClipByCoverage("KEY_B_MAP_CLIP_BY_COVERAGE", R.string.pref_map_clip_by_coverage, R.string.pref_map_clip_by_coverage_desc, 16, true);
            case 22:
                return new PrefBoolean("PREF_B_TRACK_IMPORT_GENERATE_PREVIEW", R.string.pref_track_import_generate_preview, R.string.pref_track_import_generate_preview_desc, 16, true);
            case 23:
                String centerButtonKey = ResourceUtils.getStringRes(R.string.KEY_B_MAP_CENTER_DUAL_CONTROL_BUTTON);
                // Both the key and the default of this switch come from resources. getBooleanRes
                // is called with true as its second argument, and the getClass() call throws if
                // the key string is null.
                centerButtonKey.getClass();
                return new PrefBoolean(centerButtonKey, R.string.pref_map_center_button_control_rotate, R.string.pref_map_center_button_control_rotate_desc, 16, ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_CENTER_DUAL_CONTROL_BUTTON, true));
            case 24:
                String immersiveKey = ResourceUtils.getStringRes(R.string.KEY_B_ENABLE_IMMERSIVE_MODE);
                immersiveKey.getClass();
                return new PrefBoolean(immersiveKey, R.string.pref_immersive_mode, R.string.pref_immersive_mode_desc, 16, ResourceUtils.getBooleanRes(R.bool.DEFAULT_ENABLE_IMMERSIVE_MODE, true));
            case 25:
                return new PrefBoolean("KEY_B_MAP_CENTER_LOCATION_ACTIVATE_GPS", R.string.pref_map_center_location_activate_gps, R.string.pref_map_center_location_activate_gps_desc, 16, true);
            case 26:
                return new PrefBoolean("KEY_B_MAP_COMPASS_ARROW_DRAW_BEARING", R.string.pref_map_compass_arrow_draw_bearing, R.string.pref_map_compass_arrow_draw_bearing_desc, 16, false);
            case 27:
                return new PrefBoolean("KEY_B_MAP_DOUBLE_TAP_ZOOM_ONLY", R.string.pref_map_double_tab_zoom_only, R.string.pref_map_double_tab_zoom_only_desc, 16, false);
            case 28:
                PrefBoolean prefBoolean = new PrefBoolean("KEY_B_MAP_DRAW_TILE_BOUNDS", R.string.pref_map_draw_tile_bounds, R.string.pref_map_draw_tile_bounds_desc, 16, false);
                // The tile-bounds switch is tied to the item from
                // ItemRegistry.getPremiumPlusItem() through setPrefState before it is handed out.
                prefBoolean.setPrefState(ItemRegistry.getPremiumPlusItem());
                return prefBoolean;
            default:
                // Reached for variant 29 and any unlisted value; the default colour is the same
                // translucent white used for the guidance background.
                return new PrefMapDynamicElevationColorBg(R.string.pref_map_dynamic_elevation_color_bg, R.string._empty, RenderUtils.translucentWhite, 0, 0, 112, "KEY_I_MAP_DYNAMIC_ELEVATION_COLOR_BG");
        }
    }
}
