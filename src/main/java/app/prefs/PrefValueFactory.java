/*
 * Maps an integer index to a newly built settings object for the map, navigation, geocaching,
 * main-layout and route-planner screens, returned from Function0.invoke. The index is set in the
 * constructor and switched on at each call; RoutePlannerPrefHolder wraps indexes 25 to 29 in
 * LazyValue fields. Most branches only construct a preference from its storage key, title and
 * summary resources and default value. Two also wire the object up before returning it: the
 * dark-theme preference is registered on the default EventBus and told its value changed, and the
 * geotagged-media preference gets its state holder and change callback attached.
 */
package app.prefs;

import android.graphics.Color;
import app.context.ResourceUtils;
import org.greenrobot.eventbus.EventBus;
import app.dispatch3.PreferenceToggler;
import app.graphics.ColorUtils;
import app.hotspot.LinePattern;
import app.settings.AppSettings;
import kotlin.jvm.functions.Function0;

import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.basic.settings.DarkThemeExPref;
import com.dradenia.locus.basic.settings.GcDeleteFieldNotesPref;
import com.dradenia.locus.basic.settings.GcFoundCountPref;
import com.dradenia.locus.basic.settings.MainLayoutInvertPref;
import com.dradenia.locus.basic.settings.MainMapCopyrightVisibilityPref;
import com.dradenia.locus.basic.settings.MainMapHideBottomPref;
import com.dradenia.locus.basic.settings.NavigationUiPrimaryPref;
import com.dradenia.locus.basic.settings.OptimizeMylibDbPref;
import com.dradenia.locus.basic.settings.ShowAdvertisementPref;
import com.dradenia.locus.settings.values.PrefLineStyle;
import com.dradenia.locus.basic.settings.values.PrefDashboardSelection;
import com.dradenia.locus.basic.settings.values.PrefGcAfterLogAction;
import com.dradenia.locus.basic.settings.values.PrefGcPreFillDrafts;
import com.dradenia.locus.basic.settings.values.PrefGcQuickButton;
import com.dradenia.locus.basic.settings.values.PrefHardwareControl;
import com.dradenia.locus.basic.settings.values.PrefMapSource;
import com.dradenia.locus.basic.settings.values.PrefNavigationPresets;

import java.util.Objects;

import locus.api.objects.styles.LineStyle;

import weltatra.android.locus.R;

public final class PrefValueFactory implements Function0 {
    /**
     * Fixed per instance: a factory always builds the same preference, but as a new object on each
     * invoke.
     */
    public final int index;

    public PrefValueFactory(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new PrefHttpMapServer();
            case 1:
                DarkThemeExPref darkThemePref = new DarkThemeExPref(R.string.pref_dark_theme, R.string.pref_dark_theme_desc, "KEY_I_DARK_MODE_EX", "-1", null);
                // Registered before onValueChanged runs, so it is already subscribed when its
                // current value is applied; since each call builds and registers a new instance,
                // invoking this index twice leaves two subscribers on the default EventBus.
                EventBus.getDefault().register(darkThemePref);
                darkThemePref.onValueChanged();
                return darkThemePref;
            case 2:
                return new PrefMapSource();
            case 3:
                return new PrefNavigationPresets();
            case 4:
                // Cases 4 to 6 are navigation UI options: a string-valued preference defaulting to
                // "0" and two booleans defaulting to true.
                return new NavigationUiPrimaryPref(R.string.pref_navigation_ui_primary, R.string.pref_navigation_ui_primary_desc, "KEY_L_NAVIGATION_UI_PRIMARY", "0", null);
            case 5:
                return new PrefBoolean("KEY_B_NAVIGATION_UI_PANEL_STATS", R.string.pref_navigation_ui_panel_stats, R.string.pref_navigation_ui_panel_stats_desc, 16, true);
            case 6:
                return new PrefBoolean("KEY_B_NAVIGATION_UI_PANEL_STREET", R.string.pref_navigation_ui_panel_street, R.string.pref_navigation_ui_panel_street_desc, 16, true);
            case 7:
                return new OptimizeMylibDbPref(R.string.optimize_db_title, R.string.optimize_db_desc);
            case 8:
                return new ShowAdvertisementPref("KEY_B_ENABLED_ADVERTISEMENT", R.string.pref_enable_advertisment, R.string.pref_enable_advertisment_desc, 16, true);
            case 9:
                // The key comes from a string resource, and requireNonNull turns a missing value
                // into a NullPointerException at build time; the default is read from a boolean
                // resource. Case 18 repeats this with the track resources and the same title and
                // summary.
                return new PrefBoolean(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.KEY_B_MAIN_SCREEN_GUIDANCE_PANEL)), R.string.show_main_screen_guidance_panel, R.string.show_main_screen_guidance_panel_desc, 16, ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAIN_SCREEN_GUIDANCE_PANEL, true));
            case 10:
                String STRING = "KEY_B_TRACK_SHOW_GEOTAGGED_MEDIA_V2";
                // Unlike the other PrefBoolean cases, this one is returned only after its state
                // holder and its change callback are attached, so callers never receive it
                // unwired.
                PrefBoolean prefBoolean = new PrefBoolean(STRING, R.string.track_media_show_at_detail, R.string.track_media_show_at_detail_desc, 16, false);
                prefBoolean.setPrefState(AppSettings.INSTANCE);
                prefBoolean.setPrefsCallback(new PreferenceToggler(prefBoolean, 1));
                return prefBoolean;
            case 11:
                return new PrefDashboardSelection();
            case 12:
                return new PrefGcAfterLogAction();
            case 13:
                return new GcDeleteFieldNotesPref(R.string.pref_gc_field_notes_delete, R.string.pref_gc_field_notes_delete_desc);
            case 14:
                // As in case 9, a null key resource fails here with NullPointerException; the
                // default count is "0".
                return new GcFoundCountPref(R.string.pref_gc_field_notes_found_count, R.string.pref_gc_field_notes_found_count_desc, Objects.requireNonNull(ResourceUtils.getStringRes(R.string.KEY_S_GC_FOUND_COUNT)), "0", null, null, null, 112);
            case 15:
                return new PrefGcPreFillDrafts();
            case 16:
                // Cases 16 and 17 differ only in key and title; both share one summary resource
                // and default to "0".
                return new PrefGcQuickButton(R.string.pref_gc_point_screen_quick_button_1, R.string.pref_gc_point_screen_quick_button_desc, "KEY_S_GC_POINT_SCREEN_QUICK_BUTTON_1", "0", null);
            case 17:
                return new PrefGcQuickButton(R.string.pref_gc_point_screen_quick_button_2, R.string.pref_gc_point_screen_quick_button_desc, "KEY_S_GC_POINT_SCREEN_QUICK_BUTTON_2", "0", null);
            case 18:
                return new PrefBoolean(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.KEY_B_MAIN_SCREEN_GUIDANCE_PANEL_TRACK)), R.string.show_main_screen_guidance_panel, R.string.show_main_screen_guidance_panel_desc, 16, ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAIN_SCREEN_GUIDANCE_PANEL_TRACK, true));
            case 19:
                return new PrefHardwareControl();
            case 20:
                return new PrefBoolean("PREF_B_LOROUTER_FILL_ADDRESS", R.string.pref_lorouter_fill_address, R.string.pref_lorouter_fill_address_desc, 16, true);
            case 21:
                return new PrefBoolean("PREF_B_LOROUTER_OFFLINE_ALTERNATIVE_ROUTES", R.string.pref_lorouter_offline_alternative_routes, R.string.pref_lorouter_offline_alternative_routes_desc, 16, false);
            case 22:
                return new MainLayoutInvertPref("KEY_B_MAIN_LAYOUT_INVERT", R.string.main_layout_primary, R.string.main_layout_primary_desc, 16, false);
            case 23:
                // Cases 23 and 24 store a string value that defaults to VISIBLE.
                return new MainMapCopyrightVisibilityPref(R.string.pref_main_map_copyright_visibility, R.string.pref_main_map_copyright_visibility_desc, "KEY_S_MAIN_MAP_COPYRIGHT_VISIBILITY", "VISIBLE", null);
            case 24:
                return new MainMapHideBottomPref(R.string.pref_main_map_hide_bottom, R.string.pref_main_map_hide_bottom_desc, "KEY_S_MAIN_MAP_HIDE_BOTTOM", "VISIBLE", null);
            case 25:
                // Cases 25 to 29 serve RoutePlannerPrefHolder, which asks for 29 and so relies on
                // the default branch below.
                return new PrefBoolean("KEY_B_ROUTE_PLANNER_EDIT_NAV_POINTS", R.string.rp_edit_nav_points, R.string._empty, 16, false);
            case 26:
                // A new LineStyle is filled in on every call, so no two preferences built here
                // share a default style object; the colour comes from parsing a hex string with
                // Color.BLACK as the other argument to parseColor2.
                LineStyle style = new LineStyle();
                style.a = false;
                style.c = true;
                style.e = LinePattern.DASHED_1;
                style.d = ColorUtils.parseColor2(Color.BLACK, "#b30000ff");
                style.Y = 6.0f;
                return new PrefLineStyle(R.string.line_style, R.string._empty, "KEY_LS_ROUTE_PLANNER", style);
            case 27:
                // Stored as a string that defaults to "1".
                return new PlusButtonLongClickPref(R.string.rp_plus_long_click, R.string._empty, "PREF_S_RP_PLUS_LONG_CLICK", "1", null);
            case 28:
                return new PrefBoolean("KEY_B_ROUTE_PLANNER_PRESERVE_MANUAL_SEGMENTS", R.string.rp_preserve_manual_segments, R.string._empty, 16, true);
            default:
                // Index 29 and every other value outside 0 to 28 land here, so an unexpected index
                // yields this boolean preference rather than an error.
                return new PrefBoolean("PREF_B_ROUTE_QUICK_PROFILE_PARAMETERS", R.string.rp_quick_profile_parameters, R.string._empty, 16, false);
        }
    }
}
