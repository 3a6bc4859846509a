package com.dradenia.locus.settings;

import android.graphics.Color;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefColor;
import com.dradenia.android.library.androidCore.settings.values.PrefFloat;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.android.library.androidCore.settings.values.PrefList;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme;
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn;
import com.dradenia.locus.settings.values.PrefAutoZoom;
import com.dradenia.locus.settings.values.PrefCheckForDuplicates;
import com.dradenia.locus.settings.values.PrefFunctionsPanel;
import com.dradenia.locus.settings.values.PrefGcAutoLoadWaypoints;
import com.dradenia.locus.settings.values.PrefGpsAutoOff;
import com.dradenia.locus.settings.values.PrefMapColorMode;
import com.dradenia.locus.settings.values.PrefMapControlStyle;
import com.dradenia.locus.settings.values.PrefMapIconPack;
import com.dradenia.locus.settings.values.PrefMapPointPopup;
import com.dradenia.locus.settings.values.PrefMapResolution;
import com.dradenia.locus.settings.values.PrefMapShading;
import com.dradenia.locus.settings.values.PrefMapTrackPopup;
import com.dradenia.locus.settings.values.PrefNavigationLineStyle;
import com.dradenia.locus.settings.values.PrefNavigationRecalculate;
import com.dradenia.locus.settings.dialogs.PrefNavigationSource;
import com.dradenia.locus.settings.values.PrefOrientationLock;
import com.dradenia.locus.settings.dialogs.PrefOrientationSource;
import com.dradenia.locus.settings.values.PrefRouteWarnings;
import com.dradenia.locus.settings.values.PrefScreenOnOff;
import com.dradenia.locus.settings.values.PrefSetDirectory;
import com.dradenia.locus.settings.values.PrefUserParams;
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGnssFixGet;
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGnssFixLost;
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGuidancePoint;
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGuidanceTrackSwitch;
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGuidanceTrackTooFar;
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyNavigateTooFar;

import java.util.Locale;

import app.compass.calibration.DeviceUtils;
import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.context.ScreenCategory;
import app.form.CoroutineLaunchers;
import app.dispatch3.PercentValue;
import app.dispatch3.PixelValue;
import app.dispatch3.PrefFactory;
import app.dispatch3.TextValueRule;
import app.dispatch3.UnitValue;
import functions.ValueFactory;
import app.graphics.ColorUtils;
import initialize.InitState;
import app.locus.intents.IntentApiHelper;
import app.locus.background.AppLanguage;
import app.locus.background.BackgroundTask;
import app.locus.background.Language;
import app.values.LazyValue;
import locus.api.objects.styles.LineStyle;
import maps.MapConfig;
import weltatra.android.locus.R;
import app.playservices.GmsUtils;
import system.AndroidVersion;
import app.notify2.StopWatch;
import timing.StopWatchHolder;
import units.UnitsFlag;

/**
 * Class for holding all preferences.
 */
public final class Prefs {

	/**
	 * Singleton instance.
	 */
	public static final Prefs INSTANCE = new Prefs();

	/**
	 * Each holder wraps a factory selected by its number. The typed getters below cast the held
	 * value, so a factory number must keep producing the type its getter expects, or the first
	 * call throws ClassCastException.
	 */
	public static final LazyValue functionsPanelHolder;
	public static final LazyValue prefHolder16;
	public static final LazyValue prefHolder28;
	public static final LazyValue settingsHolder10;
	public static final LazyValue settingsHolder22;
	public static final LazyValue settingsHolder26;
	public static final LazyValue settingsHolder27;
	public static final LazyValue settingsHolder29;
	public static final LazyValue generalHolder0;
	public static final LazyValue generalHolder1;
	public static final LazyValue prefHolder25;
	public static final LazyValue settingsHolder6;
	public static final LazyValue settingsHolder17;
	public static final LazyValue settingsHolder28;
	public static final LazyValue generalHolder2;
	public static final PrefAlwaysScreenOn MISC_ALWAYS_ACTIVE_SCREEN;
	public static final LazyValue generalHolder3;
	public static final LazyValue generalHolder4;
	public static final LazyValue generalHolder5;
	public static final LazyValue generalHolder6;
	public static final LazyValue prefHolder15;
	public static final LazyValue prefHolder17;
	public static final LazyValue prefHolder18;
	public static final LazyValue prefHolder19;
	public static final Prefs$PREF_GC_AUTO_LOAD_IMAGES$1 GC_AUTO_LOAD_IMAGES;
	public static final PrefGcAutoLoadWaypoints GC_AUTO_LOAD_WAYPOINTS;
	public static final PrefString GC_FRIENDS_CACHE;
	public static final PrefBoolean GC_KEEP_USER_DATA;
	public static final Prefs$PREF_GC_LIMIT_STORED_LOGS$1 GC_LIMIT_STORED_LOGS;
	public static final PrefBoolean GC_MOVE_TO_FINAL_WPT;
	public static final PrefString GC_OWNER_NAME;
	public static final PrefBoolean GC_VOTE_SHOW_ON_MAP;
	public static final PrefGpsAutoOff GPS_AUTO_OFF;
	public static final PrefBoolean GPS_DISABLE_WHEN_HIDDEN;
	public static final PrefBoolean GUIDING_GPS_REQUIRED;
	public static final PrefBoolean GPS_KEEP_ON_TRACK_RECORD;
	public static final Prefs$PREF_GPS_LOCATION_FILTER$1 GPS_LOCATION_FILTER;
	public static final PrefNotifyGnssFixGet GPS_FIX_GET;
	public static final PrefNotifyGnssFixLost GPS_FIX_LOST;
	public static final LazyValue gpsSkyHolder;
	public static final PrefBoolean GPS_SKYPLOT_3D_MODE;
	public static final Prefs$PREF_GPS_TURN_ON_START$1 GPS_TURN_ON_START;
	public static final Prefs$PREF_GPS_USE_GOOGLE_SERVICES$1 GPS_USE_GOOGLE_SERVICES;
	public static final LazyValue guidanceHolder;
	public static final PrefColor GUIDANCE_COLOR;
	public static final PrefList GUIDANCE_DRAW_ABOVE_LINE;
	public static final PrefList GUIDANCE_DRAW_BELOW_LINE;
	public static final Prefs$PREF_GUIDANCE_LINE_RESIZE$1 GUIDANCE_LINE_RESIZE;
	public static final Prefs$PREF_GUIDANCE_NUM_OF_COMMANDS$1 GUIDANCE_NUM_OF_COMMANDS;
	public static final PrefNotifyGuidancePoint GUIDANCE_POINT_NOTIFY;
	public static final PrefBoolean GUIDANCE_ROUTE_STRICT;
	public static final PrefString GUIDANCE_SET_PASSED;
	public static final PrefString GUIDANCE_TEXT_SIZE;
	public static final PrefNotifyGuidanceTrackSwitch GUIDANCE_TRACK_SWITCH_NOTIFY;
	public static final PrefNotifyGuidanceTrackTooFar GUIDANCE_TRACK_TOO_FAR_NOTIFY;
	public static final LazyValue mapAutoLoadHolder;
	public static final Prefs$PREF_MAP_AUTO_LOAD$1 MAP_AUTO_LOAD;
	public static final LazyValue autoZoomHolder;
	public static final PrefBoolean MAP_CACHE_TO_DATABASE;
	public static final PrefMapColorMode MAP_COLOR_MODE;
	public static final Prefs$PREF_MAP_CONTROL_HOLD_MAP_CENTER$1 MAP_CONTROL_HOLD_MAP_CENTER;
	public static final PrefBoolean MAP_LONG_CLICK;
	public static final LazyValue mapControlStyleHolder;
	public static final PrefMapControlStyle MAP_CONTROL_STYLE;
	public static final PrefMapIconPack MAP_CURSOR_ICON_PACK;
	public static final LazyValue mapItemsIconsScaleHolder;
	public static final Prefs$PREF_MAP_ITEMS_ICONS_SCALE$1 MAP_POINTS_ICONS_SCALE;
	public static final LazyValue prefHolder27;
	public static final Prefs$PREF_MAP_ITEMS_TEXT_SCALE$1 MAP_POINTS_TEXT_SCALE;
	public static final Prefs$PREF_MAP_ITEMS_MY_LIBRARY_VISIBLE$1 MAP_ITEMS_MY_LIBRARY_VISIBLE;
	public static final LazyValue mapNavigationIconHolder;
	public static final PrefMapIconPack MAP_NAV_ICON_PACK;
	public static final Prefs$PREF_MAP_OFFLINE_MODE$1 MAP_OFFLINE_MODE;
	public static final Prefs$PREF_MAIN_MAP_HIDE_TOP$1 MAIN_MAP_HIDE_TOP;
	public static final Prefs$PREF_MAIN_MAP_HIDE_BOTTOM$1 MAIN_MAP_HIDE_BOTTOM;
	public static final Prefs$PREF_MAIN_MAP_HIDE_RIGHT$1 MAIN_MAP_HIDE_RIGHT;
	public static final LazyValue settingsHolder0;
	public static final LazyValue settingsHolder1;
	public static final Prefs$PREF_MAP_POI_GROUPING$1 MAP_POI_GROUPING;
	public static final PrefMapPointPopup MAP_POINT_POPUP;
	public static final Prefs$PREF_MAP_POINT_TAP_ACTION$1 MAP_POINT_TAP_ACTION;
	public static final PrefFloat MAP_OFFSET_EAST;
	public static final PrefBoolean MAP_OFFSET_ENABLE;
	public static final PrefFloat MAP_OFFSET_NORTH;
	public static final PrefFloat MAP_OFFSET_OVERLAY_EAST;
	public static final PrefBoolean MAP_OFFSET_OVERLAY_ENABLE;
	public static final PrefFloat MAP_OFFSET_OVERLAY_NORTH;
	public static final PrefBoolean MAP_TWO_FINGER_MEASUREMENT;
	public static final Prefs$PREF_MAP_RASTER_SCALE_BY_DPI$1 MAP_RASTER_SCALE_BY_DPI;
	public static final PrefMapResolution MAP_RESOLUTION;
	public static final PrefMapShading MAP_SHADING;
	public static final Prefs$PREF_MAP_SHIFT_MAP_CENTER$1 MAP_SHIFT_CENTER;
	public static final PrefBoolean MAP_ACCURACY_CIRCLE;
	public static final PrefBoolean MAP_COURSE_BEARING_LINE;
	public static final Prefs$PREF_MAP_SHOW_DISTANCE_RINGS$1 MAP_SHOW_DISTANCE_RINGS;
	public static final LazyValue settingsHolder2;
	public static final PrefBoolean MAP_HEADING_LINE;
	public static final PrefBoolean MAP_LINE_TO_GPS;
	public static final Prefs$PREF_MAP_SHOW_MAGNIFIER$1 MAP_SHOW_MAGNIFIER;
	public static final PrefBoolean MAP_SHOW_MAGNIFIER_MAP_SELECTION;
	public static final PrefBoolean MAP_SHOW_SCALE;
	public static final Prefs$PREF_MAP_SHOW_TIME_RINGS$1 MAP_SHOW_TIMER_RINGS;
	public static final Prefs$PREF_MAP_SHOW_VIEW$1 MAP_SHOW_VIEW;
	public static final Prefs$PREF_MAP_TRACK_ITEM_ICONS$1 MAP_TRACK_ITEM_ICONS;
	public static final LazyValue settingsHolder3;
	public static final PrefMapTrackPopup MAP_TRACK_POPUP;
	public static final Prefs$PREF_MAP_TRACK_TAP_ACTION$1 MAP_TRACK_TAP_ACTION;
	public static final PrefBoolean MAP_VECTOR_AUTO_LOAD;
	public static final Prefs$PREF_MAP_VECTOR_TEXT_SIZE$1 MAP_VECTOR_TEXT_SIZE;
	public static final LazyValue vectorThemeHolder;
	public static final LazyValue settingsHolder5;
	public static final PrefBoolean MISC_EXPORT_OVERWRITE;
	public static final PrefCheckForDuplicates MISC_CHECK_FOR_DUPLICATES;
	public static final Prefs$PREF_MISC_PERIODIC_UPDATES$1 MISC_PERIODIC_UPDATES;
	public static final LazyValue settingsHolder7;
	public static final LazyValue settingsHolder8;
	public static final LazyValue settingsHolder9;
	public static final LazyValue settingsHolder11;
	public static final LazyValue settingsHolder12;
	public static final PrefString NAVIGATION_INVALID_DISTANCE;
	public static final LazyValue navigationLineStyleHolder;
	public static final PrefBoolean NAVIGATION_NOTIFY_SECOND_COMMAND;
	public static final PrefNotifyNavigateTooFar NAVIGATION_NOTIFY_TOO_FAR;
	public static final Prefs$PREF_NAVIGATION_NUMBER_OF_COMMANDS$1 NAVIGATION_NUMBER_OF_COMMANDS;
	public static final PrefNavigationRecalculate NAVIGATION_RECALCULATE;
	public static final PrefBoolean NAVIGATION_ROUTE_STRICT;
	public static final LazyValue settingsHolder14;
	public static final PrefBoolean NAVIGATION_SNAP_TO_TRACK;
	public static final LazyValue navigationSourceHolder;
	public static final PrefBoolean NAVIGATION_PLAY_VOICE_COMMANDS;
	public static final Prefs$PREF_POINT_DEFAULT_LOCATION$1 POINT_DEFAULT_LOCATION;
	public static final PrefOrientationLock SCREEN_ORIENTATION;
	public static final LazyValue routeWarningsHolder;
	public static final Prefs$PREF_RUN_AS_SERVICE$1 RUN_AS_SERVICE;
	public static final PrefScreenOnOff MISC_IF_SCREEN_OFF;
	public static final PrefBoolean SENSORS_BEARING_TRUE;
	public static final Prefs$PREF_SENSORS_ORIENT_COMPAT_MODE$1 SENSORS_ORIENT_COMPAT_MODE;
	public static final PrefOrientationSource ORIENTATION_SOURCE;
	public static final LazyValue settingsHolder18;
	public static final LazyValue settingsHolder19;
	public static final Prefs$PREF_TRACK_DEF_LINE_STYLE$1 TRACK_DEF_LINE_STYLE;
	public static final Prefs$PREF_TRACK_RECORD_LAST_PROFILE$1 TRACK_RECORD_LAST_PROFILE;
	public static final Prefs$PREF_UNITS_ALTITUDE$1 UNITS_ALTITUDE;
	public static final Prefs$PREF_UNITS_ANGLE$1 UNITS_ANGLE;
	public static final Prefs$PREF_UNITS_AREA$1 UNITS_AREA;
	public static final Prefs$PREF_UNITS_DISTANCE$1 UNITS_DISTANCE;
	public static final Prefs$PREF_UNITS_ENERGY$1 UNITS_ENERGY;
	public static final Prefs$PREF_UNITS_SLOPE$1 UNITS_SLOPE;
	public static final Prefs$PREF_UNITS_SPEED$1 UNITS_SPEED;
	public static final Prefs$PREF_UNITS_TEMPERATURE$1 UNITS_TEMPERATURE;
	public static final Prefs$PREF_UNITS_WEIGHT$1 UNITS_WEIGHT;
	public static final PrefUserParams USER_PARAMS;
	public static final Prefs$PREF_CLICK_ALTITUDE_MANAGER$1 CLICK_ALTITUDE_MANAGER;
	public static final Prefs$PREF_CLICK_GPS_DOWNLOAD_AGPS_DATA$1 CLICK_GPS_DOWNLOAD_AGPS_DATA;
	public static final Prefs$PREF_CLICK_RESET_PREFERENCES$1 CLICK_RESET_PREFERENCES;
	public static final LazyValue settingsHolder20;
	public static final LazyValue settingsHolder23;
	public static final LazyValue settingsHolder24;
	public static final Prefs$PREF_CLICK_TTS_SETTINGS$1 CLICK_TTS_SETTINGS;
	/**
	 * This is the only non-final static here. It is assigned once in the static block, but as a
	 * public field it can be replaced later, and that changes what applyLocaleAndUnits reads.
	 */
	public static ValueFactory appLanguageProvider;

	static {
		// Java runs this block once, on the thread that first uses Prefs, and assigns the fields
		// in the order written. The language and units steps near the end read prefs created
		// earlier, so those prefs must be constructed above the code that reads them. An exception
		// thrown anywhere here becomes ExceptionInInitializerError, and the class then stays
		// unusable for the rest of the process.
		StopWatch stopWatch = StopWatchHolder.DEFAULT;
		stopWatch.logElapsed(stopWatch.getTag(), "Prefs, INIT started");
		functionsPanelHolder = new LazyValue(new PrefFactory(14));
		prefHolder16 = new LazyValue(new PrefFactory(16));
		prefHolder28 = new LazyValue(new PrefFactory(28));
		settingsHolder10 = new LazyValue(new SettingsPrefFactory(10));
		settingsHolder22 = new LazyValue(new SettingsPrefFactory(22));
		settingsHolder26 = new LazyValue(new SettingsPrefFactory(26));
		settingsHolder27 = new LazyValue(new SettingsPrefFactory(27));
		settingsHolder29 = new LazyValue(new SettingsPrefFactory(29));
		generalHolder0 = new LazyValue(new GeneralPrefFactory(0));
		generalHolder1 = new LazyValue(new GeneralPrefFactory(1));
		prefHolder25 = new LazyValue(new PrefFactory(25));
		settingsHolder6 = new LazyValue(new SettingsPrefFactory(6));
		settingsHolder17 = new LazyValue(new SettingsPrefFactory(17));
		settingsHolder28 = new LazyValue(new SettingsPrefFactory(28));
		generalHolder2 = new LazyValue(new GeneralPrefFactory(2));
		MISC_ALWAYS_ACTIVE_SCREEN = new PrefAlwaysScreenOn();
		generalHolder3 = new LazyValue(new GeneralPrefFactory(3));
		generalHolder4 = new LazyValue(new GeneralPrefFactory(4));
		generalHolder5 = new LazyValue(new GeneralPrefFactory(5));
		generalHolder6 = new LazyValue(new GeneralPrefFactory(6));
		prefHolder15 = new LazyValue(new PrefFactory(15));
		prefHolder17 = new LazyValue(new PrefFactory(17));
		prefHolder18 = new LazyValue(new PrefFactory(18));
		prefHolder19 = new LazyValue(new PrefFactory(19));
		GC_AUTO_LOAD_IMAGES = new Prefs$PREF_GC_AUTO_LOAD_IMAGES$1(R.string.pref_gc_auto_load_images, R.string.pref_gc_auto_load_images_desc, "KEY_L_GC_AUTO_LOAD_IMAGES", "1", null);
		GC_AUTO_LOAD_WAYPOINTS = new PrefGcAutoLoadWaypoints();
		GC_FRIENDS_CACHE = new PrefString("KEY_S_GC_FRIENDS_CACHE", "");
		// Literal keys like this one are the names values are saved under. Renaming one, including
		// the numbered suffixes used by some keys, leaves previously saved values behind under the
		// old name.
		GC_KEEP_USER_DATA = new PrefBoolean("KEY_B_GC_KEEP_USER_DATA_DURING_IMPORT", R.string.pref_gc_keep_user_data_during_import, R.string.pref_gc_keep_user_data_during_import_desc, 16, true);
		GC_LIMIT_STORED_LOGS = new Prefs$PREF_GC_LIMIT_STORED_LOGS$1();
		GC_MOVE_TO_FINAL_WPT = new PrefBoolean("KEY_B_GC_MOVE_TO_FINAL_WPT", R.string.pref_gc_move_to_final_wpt, R.string.pref_gc_move_to_final_wpt_desc, 16, false);
		GC_OWNER_NAME = new PrefString(R.string.pref_gc_owner_name, R.string.pref_gc_owner_name_desc, ResourceUtils.getStringRes(R.string.KEY_S_GC_OWNER_NAME), "", null, null, new TextValueRule(0, 6), 48);
		GC_VOTE_SHOW_ON_MAP = new PrefBoolean("KEY_B_GC_VOTE_SHOW_ON_MAP", R.string.pref_gc_vote_show_on_map, R.string.pref_gc_vote_show_on_map_desc, 16, true);
		GPS_AUTO_OFF = new PrefGpsAutoOff();
		// The key and the default both come from resources rather than literals. Changing the key
		// resource string stops this pref from reading values saved under the old key.
		GPS_DISABLE_WHEN_HIDDEN = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_GPS_DISABLE_WHEN_HIDE),
				R.string.pref_gps_disable,
				R.string.pref_gps_disable_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_GPS_DISABLE_WHEN_HIDE, true));
		GUIDING_GPS_REQUIRED = new PrefBoolean(
				"KEY_B_GUIDING_GPS_REQUIRED",
				R.string.pref_gps_keep_on_guidance,
				R.string.pref_gps_keep_on_guidance_desc,
				16,
				true);
		GPS_KEEP_ON_TRACK_RECORD = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_TRACK_REC_KEEP_GPS_ON_WHEN_PAUSED),
				R.string.pref_gps_keep_on_track_record,
				R.string.pref_gps_keep_on_track_record_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_TRACK_REC_KEEP_GPS_ON_WHEN_PAUSED, true));
		// This constructor takes its default as text, so the integer resource goes through
		// String.valueOf. GPS_TURN_ON_START, MAP_AUTO_LOAD and MAP_TRACK_ITEM_ICONS follow the
		// same pattern.
		GPS_LOCATION_FILTER = new Prefs$PREF_GPS_LOCATION_FILTER$1(R.string.pref_gps_location_filter, R.string.pref_gps_location_filter_desc, ResourceUtils.getStringRes(R.string.KEY_I_GPS_LOCATION_FILTER), String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_GPS_LOCATION_FILTER)), null);
		GPS_FIX_GET = new PrefNotifyGnssFixGet();
		GPS_FIX_LOST = new PrefNotifyGnssFixLost();
		gpsSkyHolder = new LazyValue(new PrefFactory(20));
		GPS_SKYPLOT_3D_MODE = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_GPS_SKYPLOT_3D_MODE),
				R.string.pref_gps_skyplot_3d_mode,
				R.string.pref_gps_skyplot_3d_mode_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_GPS_SKYPLOT_3D_MODE, true));
		GPS_TURN_ON_START = new Prefs$PREF_GPS_TURN_ON_START$1(R.string.pref_gps_turn_on_during_start, R.string.pref_gps_turn_on_during_start_desc, ResourceUtils.getStringRes(R.string.KEY_S_GPS_TURN_ON_DURING_START), String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_GPS_TURN_ON_DURING_START)), null);
		GPS_USE_GOOGLE_SERVICES = new Prefs$PREF_GPS_USE_GOOGLE_SERVICES$1(
				ResourceUtils.getStringRes(R.string.PREF_GPS_USE_GOOGLE_SERVICES),
				R.string.pref_gps_use_google_services,
				R.string.pref_gps_use_google_services_desc,
				16,
				AndroidVersion.hasPlayServices && ResourceUtils.getBooleanRes(R.bool.DEFAULT_GPS_USE_GOOGLE_SERVICES, true));
		// The default above depends on AndroidVersion.hasPlayServices, while the enabled state
		// comes from a separate availability check against the app. Because the two are
		// independent, the option can be disabled even when its default is true.
		GPS_USE_GOOGLE_SERVICES.setEnabled2(GmsUtils.isPlayServicesAvailable(AppContextHolder.getApp()));
		guidanceHolder = new LazyValue(new PrefFactory(21));
		// Color.rgb builds a fully opaque color with red 0, green 150 and blue 150.
		GUIDANCE_COLOR = new PrefColor(R.string.pref_guidance_color, R.string._empty, Color.rgb(0, 150, 150), 0, 0, 112, "KEY_I_GUIDING_COLOR");
		GUIDANCE_DRAW_ABOVE_LINE = new Prefs$PrefGuidanceLineContent(R.string.pref_guidance_value_above_line, R.string.pref_guidance_value_line_desc, "KEY_S_GUIDING_DRAW_ABOVE_LINE", "1", null);
		GUIDANCE_DRAW_BELOW_LINE = new Prefs$PrefGuidanceLineContent(R.string.pref_guidance_value_below_line, R.string.pref_guidance_value_line_desc, "KEY_S_GUIDING_DRAW_BELOW_LINE", "0", null);
		GUIDANCE_LINE_RESIZE = new Prefs$PREF_GUIDANCE_LINE_RESIZE$1(R.string.pref_guidance_line_size, R.string.pref_guidance_line_size_desc, "KEY_F_GUIDANCE_LINE_RESIZE", "1.0", null, null, new PercentValue(10.0, null), 48);
		// Guidance defaults to 0 commands, while NAVIGATION_NUMBER_OF_COMMANDS below defaults to
		// 2. Both defaults are passed as text.
		GUIDANCE_NUM_OF_COMMANDS = new Prefs$PREF_GUIDANCE_NUM_OF_COMMANDS$1(R.string.pref_guidance_num_of_alerts, R.string.pref_guidance_num_of_alerts_desc, "KEY_S_GUIDANCE_TRACK_NUM_OF_ALERTS", String.valueOf(0), null);
		GUIDANCE_POINT_NOTIFY = new PrefNotifyGuidancePoint();
		GUIDANCE_ROUTE_STRICT = new PrefBoolean("KEY_B_GUIDANCE_ROUTE_STRICT", R.string.pref_guidance_route_strict, R.string.pref_guidance_route_strict_desc, 16, false);
		// The default "100" is text. It is read through a UnitValue built on the length formatter,
		// and that formatter's scale is assigned near the end of this block.
		GUIDANCE_SET_PASSED = new PrefString(
				R.string.pref_guidance_set_passed,
				R.string.pref_guidance_set_passed_desc,
				"KEY_S_GUIDING_WALKED_POINT_DISTANCE",
				"100",
				null,
				null,
				new UnitValue(FormatUtils.getLengthUnits(), 5.0, null, 12),
				48);
		GUIDANCE_TEXT_SIZE = new PrefString(R.string.pref_guidance_text_size, R.string._empty, "KEY_S_GUIDING_TEXT_SIZE", "14.0", null, null, new PixelValue(7), 48);
		GUIDANCE_TRACK_SWITCH_NOTIFY = new PrefNotifyGuidanceTrackSwitch();
		GUIDANCE_TRACK_TOO_FAR_NOTIFY = new PrefNotifyGuidanceTrackTooFar();
		mapAutoLoadHolder = new LazyValue(new PrefFactory(22));
		MAP_AUTO_LOAD = new Prefs$PREF_MAP_AUTO_LOAD$1(R.string.pref_map_auto_load, R.string.pref_map_auto_load_desc, ResourceUtils.getStringRes(R.string.KEY_S_MAP_AUTO_LOAD), String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_MAP_AUTO_LOAD)), null);
		autoZoomHolder = new LazyValue(new PrefFactory(23));
		MAP_CACHE_TO_DATABASE = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_CACHE_TO_DATABASE),
				R.string.pref_cache_maps,
				R.string.pref_cache_maps_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_CACHE_TO_DATABASE, true));
		MAP_COLOR_MODE = new PrefMapColorMode();
		MAP_CONTROL_HOLD_MAP_CENTER = new Prefs$PREF_MAP_CONTROL_HOLD_MAP_CENTER$1(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_HOLD_CENTER_METHOD),
				R.string.pref_hold_center_method,
				R.string.pref_hold_center_method_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_HOLD_CENTER_METHOD, true));
		MAP_LONG_CLICK = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_ENABLE_LONG_CLICK),
				R.string.pref_map_long_click,
				R.string._empty,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_ENABLE_LONG_CLICK, true));
		mapControlStyleHolder = new LazyValue(new PrefFactory(24));
		MAP_CONTROL_STYLE = new PrefMapControlStyle();
		MAP_CURSOR_ICON_PACK = new PrefMapIconPack(1, "PREF_MAP_CURSOR_ICON", R.string.pref_map_cursors, R.string.pref_map_cursors_desc);
		mapItemsIconsScaleHolder = new LazyValue(new PrefFactory(26));
		// Screens ranked above ScreenCategory.MEDIUM get 100 as the first numeric argument, and
		// MEDIUM or smaller get 150. Enum compareTo follows declaration order, so reordering the
		// ScreenCategory constants changes which value is chosen. The 50 and 300 that follow are
		// the same pair given to MAP_POINTS_TEXT_SCALE.
		MAP_POINTS_ICONS_SCALE = new Prefs$PREF_MAP_ITEMS_ICONS_SCALE$1(R.string.pref_point_icons_size, R.string._empty, DisplayUtils.getScreenCategory2().compareTo(ScreenCategory.MEDIUM) > 0 ? 100 : 150, 50, 300, 16, "KEY_I_MAP_ITEMS_ICONS_SCALE");
		prefHolder27 = new LazyValue(new PrefFactory(27));
		MAP_POINTS_TEXT_SCALE = new Prefs$PREF_MAP_ITEMS_TEXT_SCALE$1(R.string.text_size, R.string.pref_map_items_text_scale_desc, 100, 50, 300, 16, "KEY_I_MAP_ITEMS_TEXT_SCALE");
		MAP_ITEMS_MY_LIBRARY_VISIBLE = new Prefs$PREF_MAP_ITEMS_MY_LIBRARY_VISIBLE$1();
		mapNavigationIconHolder = new LazyValue(new PrefFactory(29));
		MAP_NAV_ICON_PACK = new PrefMapIconPack(2, "PREF_MAP_NAVIGATION_ICON", R.string.pref_navigation_icons, R.string.pref_navigation_icons_desc);
		MAP_OFFLINE_MODE = new Prefs$PREF_MAP_OFFLINE_MODE$1("KEY_B_MAP_OFFLINE_MODE_FOR_ONLINE_MAPS", R.string.pref_cached_maps_only, R.string.pref_cached_maps_only_desc, 16, false);
		MAIN_MAP_HIDE_TOP = new Prefs$PREF_MAIN_MAP_HIDE_TOP$1("KEY_B_MENU_TOP_PANEL_HIDE", R.string.pref_menu_top_panel_hide, R.string.pref_menu_top_panel_hide_desc, 16, false);
		MAIN_MAP_HIDE_BOTTOM = new Prefs$PREF_MAIN_MAP_HIDE_BOTTOM$1("KEY_B_MENU_BOTTOM_PANEL_HIDE", R.string.pref_menu_bottom_panel_hide, R.string.pref_menu_bottom_panel_hide_desc, 16, false);
		MAIN_MAP_HIDE_RIGHT = new Prefs$PREF_MAIN_MAP_HIDE_RIGHT$1("KEY_B_MENU_RIGHT_PANEL_HIDE", R.string.pref_menu_right_panel_hide, R.string.pref_menu_right_panel_hide_desc, 16, false);
		settingsHolder0 = new LazyValue(new SettingsPrefFactory(0));
		settingsHolder1 = new LazyValue(new SettingsPrefFactory(1));
		MAP_POI_GROUPING = new Prefs$PREF_MAP_POI_GROUPING$1("KEY_B_MAP_ENABLE_POI_GROUPING", R.string.pref_poi_grouping, R.string.pref_poi_grouping_desc, 16, false);
		MAP_POINT_POPUP = new PrefMapPointPopup();
		MAP_POINT_TAP_ACTION = new Prefs$PREF_MAP_POINT_TAP_ACTION$1(R.string.pref_tap_point_action, R.string.pref_tap_point_track_action_desc, "KEY_S_MAP_POINT_TAP_ACTION", "0", null);
		// Both offset pairs default to 0.0f. They are separate prefs from their enable flags,
		// which default to false, so a stored offset survives switching its flag off.
		MAP_OFFSET_EAST = new PrefFloat("KEY_F_MAP_OFFSET_EAST", 0.0f, 28);
		MAP_OFFSET_ENABLE = new PrefBoolean("KEY_B_MAP_OFFSET_ENABLE", false);
		MAP_OFFSET_NORTH = new PrefFloat("KEY_F_MAP_OFFSET_NORTH", 0.0f, 28);
		MAP_OFFSET_OVERLAY_EAST = new PrefFloat("KEY_F_MAP_OFFSET_OVERLAY_EAST", 0.0f, 28);
		MAP_OFFSET_OVERLAY_ENABLE = new PrefBoolean("KEY_B_MAP_OFFSET_OVERLAY_ENABLE", false);
		MAP_OFFSET_OVERLAY_NORTH = new PrefFloat("KEY_F_MAP_OFFSET_OVERLAY_NORTH", 0.0f, 28);
		MAP_TWO_FINGER_MEASUREMENT = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_QUICK_MEASUREMENT),
				R.string.pref_two_finger_measurement,
				R.string.pref_two_finger_measurement_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_QUICK_MEASUREMENT, true));
		MAP_RASTER_SCALE_BY_DPI = new Prefs$PREF_MAP_RASTER_SCALE_BY_DPI$1(ResourceUtils.getStringRes(R.string.KEY_B_MAP_RASTER_SCALE_BY_DPI), R.string.pref_maps_raster_scale_by_dpi, R.string.pref_maps_raster_scale_by_dpi_desc, 16, ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_RASTER_SCALE_BY_DPI, true));
		MAP_RESOLUTION = new PrefMapResolution();
		MAP_SHADING = new PrefMapShading();
		MAP_SHIFT_CENTER = new Prefs$PREF_MAP_SHIFT_MAP_CENTER$1("KEY_B_MAP_SHIFT_CENTER", R.string.pref_shift_map_cursor, R.string.pref_shift_map_cursor_desc, 16, false);
		MAP_ACCURACY_CIRCLE = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_SHOW_ACCURACY_CIRCLE),
				R.string.pref_gps_accuracy_circle,
				R.string.pref_gps_accuracy_circle_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_SHOW_ACCURACY_CIRCLE, true));
		MAP_COURSE_BEARING_LINE = new PrefBoolean("KEY_B_MAP_COURSE_BEARING_LINE", R.string.pref_course_line, R.string.pref_course_line_desc, 16, false);
		MAP_SHOW_DISTANCE_RINGS = new Prefs$PREF_MAP_SHOW_DISTANCE_RINGS$1("KEY_B_MAP_SHOW_DISTANCE_RINGS", R.string.pref_map_distance_circles, R.string.pref_map_distance_circles_desc, 16, false);
		settingsHolder2 = new LazyValue(new SettingsPrefFactory(2));
		MAP_HEADING_LINE = new PrefBoolean(
				"KEY_B_MAP_HEADING_LINE",
				R.string.pref_heading_line,
				R.string.pref_heading_line_desc,
				16,
				false);
		// Enables the heading line option only when DeviceUtils reports a compass. Its stored
		// value and its default of false are not touched.
		MAP_HEADING_LINE.setEnabled2(DeviceUtils.hasCompass());
		MAP_LINE_TO_GPS = new PrefBoolean(
				"KEY_B_MAP_LINE_TO_GPS",
				R.string.pref_cursor_to_position_line,
				R.string.pref_cursor_to_position_line_desc,
				16,
				false);
		MAP_SHOW_MAGNIFIER = new Prefs$PREF_MAP_SHOW_MAGNIFIER$1("KEY_B_MAP_SHOW_MAGNIFIER", R.string.show_magnifier, R.string._empty, 16, false);
		MAP_SHOW_MAGNIFIER_MAP_SELECTION = new PrefBoolean(
				"KEY_B_MAP_SHOW_MAGNIFIER_MAP_SELECTION",
				R.string.show_magnifier_route_planner,
				R.string._empty,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_SHOW_MAGNIFIER_MAP_SELECTION, true));
		MAP_SHOW_SCALE = new PrefBoolean("KEY_B_MAP_SHOW_SCALE", R.string.pref_map_scale, R.string._empty, 16, true);
		MAP_SHOW_TIMER_RINGS = new Prefs$PREF_MAP_SHOW_TIME_RINGS$1("KEY_B_MAP_SHOW_TIME_RINGS", R.string.pref_map_time_circles, R.string.pref_map_time_circles_desc, 16, false);
		MAP_SHOW_VIEW = new Prefs$PREF_MAP_SHOW_VIEW$1("KEY_B_MAP_SHOW_VIEW", R.string.show_view, R.string._empty, 16, false);
		MAP_TRACK_ITEM_ICONS = new Prefs$PREF_MAP_TRACK_ITEM_ICONS$1(R.string.pref_tracks_icons, R.string._empty, ResourceUtils.getStringRes(R.string.KEY_S_MAP_TRACK_ICONS), String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_MAP_TRACK_ICONS)), null);
		settingsHolder3 = new LazyValue(new SettingsPrefFactory(3));
		MAP_TRACK_POPUP = new PrefMapTrackPopup();
		MAP_TRACK_TAP_ACTION = new Prefs$PREF_MAP_TRACK_TAP_ACTION$1(R.string.pref_tap_tracks_action, R.string.pref_tap_point_track_action_desc, "KEY_S_MAP_TRACKS_TAP_ACTION", "0", null);
		MAP_VECTOR_AUTO_LOAD = new PrefBoolean("KEY_B_MAP_VECTOR_AUTO_LOAD", R.string.pref_map_auto_load, R.string.pref_map_auto_load_desc, 16, true);
		MAP_VECTOR_TEXT_SIZE = new Prefs$PREF_MAP_VECTOR_TEXT_SIZE$1(R.string.text_size, R.string.pref_map_text_scale_desc, 100, 50, 500, 16, "KEY_I_MAP_VECTOR_TEXT_SCALE");
		vectorThemeHolder = IntentApiHelper.wrapType(new SettingsPrefFactory(4));
		settingsHolder5 = IntentApiHelper.wrapType(new SettingsPrefFactory(5));
		MISC_EXPORT_OVERWRITE = new PrefBoolean("KEY_B_MISC_EXPORT_OVERWRITE", R.string.pref_data_export_overwrite, R.string.pref_data_export_overwrite_desc, 16, false);
		MISC_CHECK_FOR_DUPLICATES = new PrefCheckForDuplicates();
		MISC_PERIODIC_UPDATES = new Prefs$PREF_MISC_PERIODIC_UPDATES$1("KEY_B_MISC_PERIODIC_UPDATES2", R.string.pref_misc_periodic_updates, R.string.pref_misc_periodic_updates_desc, 16, false);
		settingsHolder7 = IntentApiHelper.wrapType(new SettingsPrefFactory(7));
		settingsHolder8 = IntentApiHelper.wrapType(new SettingsPrefFactory(8));
		settingsHolder9 = IntentApiHelper.wrapType(new SettingsPrefFactory(9));
		settingsHolder11 = IntentApiHelper.wrapType(new SettingsPrefFactory(11));
		settingsHolder12 = IntentApiHelper.wrapType(new SettingsPrefFactory(12));
		NAVIGATION_INVALID_DISTANCE = new PrefString(R.string.pref_navigation_invalid_distance, R.string.pref_navigation_invalid_distance_desc, "KEY_S_NAVIGATION_INVALID_DISTANCE", "50", null, null,
				new UnitValue(
						FormatUtils.getLengthUnits(),
						25.0,
						null,
						12),
				48);
		navigationLineStyleHolder = IntentApiHelper.wrapType(new SettingsPrefFactory(13));
		NAVIGATION_NOTIFY_SECOND_COMMAND = new PrefBoolean(
				"KEY_B_NAVIGATION_NOTIFY_SECOND_COMMAND",
				R.string.pref_navigation_notify_second_command,
				R.string.pref_navigation_notify_second_command_desc,
				16,
				true);
		NAVIGATION_NOTIFY_TOO_FAR = new PrefNotifyNavigateTooFar();
		NAVIGATION_NUMBER_OF_COMMANDS = new Prefs$PREF_NAVIGATION_NUMBER_OF_COMMANDS$1(R.string.pref_navigation_num_of_commands, R.string.pref_navigation_num_of_commands_desc, "KEY_S_NAVIGATION_TRACK_NUM_OF_COMMANDS2", String.valueOf(2));
		NAVIGATION_RECALCULATE = new PrefNavigationRecalculate();
		NAVIGATION_ROUTE_STRICT = new PrefBoolean("KEY_B_NAVIGATION_ROUTE_STRICT", R.string.pref_navigation_route_strict, R.string.pref_navigation_route_strict_desc, 16, false);
		settingsHolder14 = IntentApiHelper.wrapType(new SettingsPrefFactory(14));
		NAVIGATION_SNAP_TO_TRACK = new PrefBoolean(
				"KEY_B_NAVIGATION_SNAP_TO_TRACK",
				R.string.pref_navigation_snap_to_track,
				R.string.pref_navigation_snap_to_track_desc,
				16,
				true);
		navigationSourceHolder = IntentApiHelper.wrapType(new SettingsPrefFactory(15));
		NAVIGATION_PLAY_VOICE_COMMANDS = new PrefBoolean(
				"KEY_B_NAVIGATION_PLAY_VOICE_COMMANDS",
				R.string.pref_navigation_play_voice_commands,
				R.string.pref_navigation_play_voice_commands_desc,
				16,
				true);
		POINT_DEFAULT_LOCATION = new Prefs$PREF_POINT_DEFAULT_LOCATION$1(R.string.pref_point_default_location, R.string.pref_point_default_location_desc, "KEY_L_POINT_DEFAULT_LOCATION", "0");
		SCREEN_ORIENTATION = new PrefOrientationLock();
		routeWarningsHolder = IntentApiHelper.wrapType(new SettingsPrefFactory(16));
		RUN_AS_SERVICE = new Prefs$PREF_RUN_AS_SERVICE$1(ResourceUtils.getStringRes(R.string.KEY_B_GLOBAL_RUN_AS_SERVICE), R.string.pref_run_as_service, R.string.pref_run_as_service_desc, 16, ResourceUtils.getBooleanRes(R.bool.DEFAULT_GLOBAL_RUN_AS_SERVICE, true));
		MISC_IF_SCREEN_OFF = new PrefScreenOnOff();
		SENSORS_BEARING_TRUE = new PrefBoolean("KEY_B_SENSORS_BEARING_TRUE", R.string.pref_bearing_true, R.string.pref_bearing_true_desc, 16, true);
		SENSORS_ORIENT_COMPAT_MODE = new Prefs$PREF_SENSORS_ORIENT_COMPAT_MODE$1("PREF_SENSORS_ORIENT_COMPAT_MODE", R.string.sensor_orientation_compat_mode, R.string.sensor_orientation_compat_mode_desc, 16, false);
		ORIENTATION_SOURCE = new PrefOrientationSource();
		settingsHolder18 = IntentApiHelper.wrapType(new SettingsPrefFactory(18));
		settingsHolder19 = IntentApiHelper.wrapType(new SettingsPrefFactory(19));
		// The default line style is fully set before it is handed to TRACK_DEF_LINE_STYLE, so the
		// pref receives a complete default at construction.
		LineStyle style = new LineStyle();
		style.b = ColorUtils.parseColor(-16777216, "#b30000ff");
		style.Y = 6.0f;
		TRACK_DEF_LINE_STYLE = new Prefs$PREF_TRACK_DEF_LINE_STYLE$1(R.string.pref_def_line_style, R.string.pref_def_line_style_desc, "KEY_ST_TRACK_DEF_LINE_STYLE", style);
		TRACK_RECORD_LAST_PROFILE = new Prefs$PREF_TRACK_RECORD_LAST_PROFILE$1(R.string.track_record_active_profile, R.string._empty, "KEY_I_TRACK_REC_ACTIVE_PROFILE", "0");
		// Unit defaults come from FormatUtils where given; the rest default to "0". Each stored
		// code is later read with getIntValue and written into a formatter's scale.
		UNITS_ALTITUDE = new Prefs$PREF_UNITS_ALTITUDE$1(R.string.pref_units_altitude, R.string._empty, "KEY_S_UNITS_ALTITUDE", FormatUtils.imperialFlag);
		UNITS_ANGLE = new Prefs$PREF_UNITS_ANGLE$1(R.string.pref_units_angle, R.string._empty, "KEY_S_UNITS_ANGLE", "0", null);
		UNITS_AREA = new Prefs$PREF_UNITS_AREA$1(R.string.pref_units_area, R.string._empty, "KEY_S_UNITS_AREA", String.valueOf(FormatUtils.defaultAreaUnit), null);
		UNITS_DISTANCE = new Prefs$PREF_UNITS_DISTANCE$1(R.string.pref_units_length, R.string._empty, "KEY_S_UNITS_LENGTH", FormatUtils.MEASUREMENT_SYSTEM_CODE, null);
		UNITS_ENERGY = new Prefs$PREF_UNITS_ENERGY$1(R.string.pref_units_energy, R.string._empty, "KEY_S_UNITS_ENERGY", "0", null);
		UNITS_SLOPE = new Prefs$PREF_UNITS_SLOPE$1(R.string.pref_units_slope, R.string._empty, "KEY_S_UNITS_SLOPE", "0", null);
		UNITS_SPEED = new Prefs$PREF_UNITS_SPEED$1(R.string.pref_units_speed, R.string._empty, "KEY_S_UNITS_SPEED", FormatUtils.TIME_FORMAT_FLAG, null);
		UNITS_TEMPERATURE = new Prefs$PREF_UNITS_TEMPERATURE$1(R.string.pref_units_temperature, R.string._empty, "KEY_S_UNITS_TEMPERATURE", "0", null);
		UNITS_WEIGHT = new Prefs$PREF_UNITS_WEIGHT$1(R.string.pref_units_weight, R.string._empty, "KEY_S_UNITS_WEIGHT", "0", null);
		USER_PARAMS = new PrefUserParams();
		CLICK_ALTITUDE_MANAGER = new Prefs$PREF_CLICK_ALTITUDE_MANAGER$1(R.string.altitude_manager, R.string.altitude_manager_desc);
		CLICK_GPS_DOWNLOAD_AGPS_DATA = new Prefs$PREF_CLICK_GPS_DOWNLOAD_AGPS_DATA$1(R.string.pref_gps_reset_agps_data, R.string.pref_gps_reset_agps_data_desc);
		CLICK_RESET_PREFERENCES = new Prefs$PREF_CLICK_RESET_PREFERENCES$1(R.string.pref_misc_pref_reset, R.string.pref_misc_pref_reset_desc);
		settingsHolder20 = IntentApiHelper.wrapType(new SettingsPrefFactory(20));
		IntentApiHelper.wrapType(new SettingsPrefFactory(21));
		settingsHolder23 = IntentApiHelper.wrapType(new SettingsPrefFactory(23));
		settingsHolder24 = IntentApiHelper.wrapType(new SettingsPrefFactory(24));
		CLICK_TTS_SETTINGS = new Prefs$PREF_CLICK_TTS_SETTINGS$1(R.string.settings_tts, R.string.settings_tts_desc);
		appLanguageProvider = new SettingsPrefFactory(25);

		// restore application language
		LogCategory category = LogCategory.GENERAL;
		// The debug message is built only when the category's level priority is at most 3. This
		// skips the string concatenation and the two extra language lookups otherwise. Those
		// lookups repeat the ones below and serve logging only.
		if (category.level.priority <= 3) {
			// Logger.instance may be unset. LoggerDefault.INSTANCE is used in that case, so this
			// call never dereferences null.
			ILogger logger = Logger.instance;
			(logger == null ? LoggerDefault.INSTANCE : logger)
					.logD(Logger.tag(category, null),
							"restoreAppLangAtStart(), pref: " + AppLanguage.getPrefLanguage()
									+ ", lang: " + AppLanguage.findLanguage(AppLanguage.getPrefLanguage()), null);
		}
		// The preferred language is applied only when it maps to a known Language and that
		// Language yields a Locale. If either lookup returns null, no task is launched and the
		// current locale is left as it is.
		Language language = AppLanguage.findLanguage(AppLanguage.getPrefLanguage());
		if (language != null) {
			Locale locale = AppLanguage.createLocale(language.code);
			if (locale != null) {
				CoroutineLaunchers.launch(new BackgroundTask(locale, null, 0));
			}
		}

		// apply unit settings to formatters
		FormatUtils.getDistanceUnits().scale = UNITS_DISTANCE.getIntValue();
		FormatUtils.getAltitudeUnits().scale = UNITS_ALTITUDE.getIntValue();
		FormatUtils.getAngleUnits().scale = UNITS_ANGLE.getIntValue();
		FormatUtils.getAreaUnits().scale = UNITS_AREA.getIntValue();
		// The length formatter takes the distance code as well, so the length and distance
		// formatters always start with the same scale.
		FormatUtils.getLengthUnits().scale = UNITS_DISTANCE.getIntValue();
		UnitsFlag distanceFlag = (UnitsFlag) FormatUtils.distanceSystemHolder.getValue();
		int distanceUnits = UNITS_DISTANCE.getIntValue();
		// Distance codes 2, 3, 4 and 5 set the shared distance flag to 1, and every other code,
		// including 0 and 1, sets it to 0. For example, a stored distance unit of 4 gives 1 and a
		// stored 1 gives 0. Any new distance code must be placed on one side of this test, or it
		// silently falls into the 0 group.
		distanceFlag.value = distanceUnits == 2 || distanceUnits == 3 || distanceUnits == 4 || distanceUnits == 5 ? 1 : 0;
		FormatUtils.getEnergyUnits().scale = UNITS_ENERGY.getIntValue();
		FormatUtils.getSlopeUnits().scale = UNITS_SLOPE.getIntValue();
		// updateFirstDayOfWeek on the next line reads the volume units scale assigned here. This
		// assignment must stay before that call, or the time units scale is derived from the value
		// left over from before this block.
		FormatUtils.getVolumeUnits().scale = UNITS_SPEED.getIntValue();
		updateFirstDayOfWeek();
		FormatUtils.getTemperatureUnits().scale = UNITS_TEMPERATURE.getIntValue();
		FormatUtils.getWeightUnits().scale = UNITS_WEIGHT.getIntValue();

		// Prefs is initialised the first time any of its fields or methods is touched, and the
		// steps above already read resources and the app. If that happens before the initializer
		// reports DONE, an error is logged with a fresh Exception so the stack trace shows which
		// caller triggered the class load. The exception is never thrown, and initialisation still
		// completes.
		if (AppContextHolder.getApp().getInitializer().state != InitState.DONE) {
			Exception exception = new Exception();
			LogCategory errorCategory = LogCategory.GENERAL;
			if (errorCategory.level.priority <= 6) {
				// Uses the same null fallback as the debug branch above. The error goes out only
				// when the category's level priority is at most 6.
				ILogger logger = Logger.instance;
				(logger == null ? LoggerDefault.INSTANCE : logger)
						.logE(Logger.tag(errorCategory, null), "INIT finished (init too early!)", exception);
			}
		}
		// Logs on the same stopwatch as the start entry, so the two entries bracket the whole
		// static block, including the language and units steps.
		stopWatch.logElapsed(stopWatch.getTag(), "Prefs, INIT finished");
	}

	public static PrefBoolean getBooleanPref16() {
		return (PrefBoolean) prefHolder16.getValue();
	}

	public static PrefBoolean getBooleanPref28() {
		return (PrefBoolean) prefHolder28.getValue();
	}

	public static PrefBoolean getBooleanSetting22() {
		return (PrefBoolean) settingsHolder22.getValue();
	}

	public static PrefInteger getIntegerSetting28() {
		return (PrefInteger) settingsHolder28.getValue();
	}

	public static PrefBoolean getBooleanGeneral1() {
		return (PrefBoolean) generalHolder1.getValue();
	}

	/**
	 * The directory getters differ only in the holder they read. Each of generalHolder3 to
	 * generalHolder6 and prefHolder15, prefHolder17, prefHolder18 and prefHolder19 must produce a
	 * PrefSetDirectory.
	 */
	public static PrefSetDirectory getDirectoryGeneral3() {
		return (PrefSetDirectory) generalHolder3.getValue();
	}

	public static PrefSetDirectory getDirectoryGeneral4() {
		return (PrefSetDirectory) generalHolder4.getValue();
	}

	public static PrefSetDirectory getDirectoryGeneral5() {
		return (PrefSetDirectory) generalHolder5.getValue();
	}

	public static PrefSetDirectory getDirectoryGeneral6() {
		return (PrefSetDirectory) generalHolder6.getValue();
	}

	public static PrefSetDirectory getDirectoryPref17() {
		return (PrefSetDirectory) prefHolder17.getValue();
	}

	public static PrefSetDirectory getDirectoryPref18() {
		return (PrefSetDirectory) prefHolder18.getValue();
	}

	public static PrefSetDirectory getDirectoryPref19() {
		return (PrefSetDirectory) prefHolder19.getValue();
	}

	public static PrefSetDirectory getDirectoryPref15() {
		return (PrefSetDirectory) prefHolder15.getValue();
	}

	public static PrefFunctionsPanel getFunctionsPanel() {
		return (PrefFunctionsPanel) functionsPanelHolder.getValue();
	}

	public static PrefAutoZoom getAutoZoom() {
		return (PrefAutoZoom) autoZoomHolder.getValue();
	}

	/**
	 * vectorThemeHolder is created through IntentApiHelper.wrapType instead of a plain LazyValue,
	 * but it is read the same way. Its factory must produce a PrefMapVectorV4Theme.
	 */
	public static PrefMapVectorV4Theme getVectorTheme() {
		return (PrefMapVectorV4Theme) vectorThemeHolder.getValue();
	}

	public static PrefBoolean getBooleanSetting8() {
		return (PrefBoolean) settingsHolder8.getValue();
	}

	public static PrefNavigationLineStyle getNavigationLineStyle() {
		return (PrefNavigationLineStyle) navigationLineStyleHolder.getValue();
	}

	public static PrefNavigationSource getNavigationSource() {
		return (PrefNavigationSource) navigationSourceHolder.getValue();
	}

	public static PrefRouteWarnings getRouteWarnings() {
		return (PrefRouteWarnings) routeWarningsHolder.getValue();
	}

	/**
	 * Reads settingsHolder18, which must produce a PrefList. settingsHolder19 next to it must
	 * produce a PrefBoolean.
	 */
	public static PrefList getList() {
		return (PrefList) settingsHolder18.getValue();
	}

	public static PrefBoolean getBooleanSetting19() {
		return (PrefBoolean) settingsHolder19.getValue();
	}

	/**
	 * Enables or disables the settings in settingsHolder0 and settingsHolder1 together, based on
	 * appLanguageProvider, then calls MapConfig.setMode on the app's map config. It reads
	 * AppContextHolder.appContext directly, so that must be set before this runs.
	 */
	public static void applyLocaleAndUnits() {
		// appLanguageProvider must return a Boolean. A null result throws NullPointerException on
		// unboxing, and any other type throws ClassCastException. The same value enables or
		// disables both settings below, keeping them in step.
		boolean booleanValue = (Boolean) appLanguageProvider.invoke();
		((PrefList) settingsHolder0.getValue()).setEnabled2(booleanValue);
		((PrefString) settingsHolder1.getValue()).setEnabled2(booleanValue);
		MapConfig mapConfig = AppContextHolder.appContext.mapConfig;
		MapConfig.setMode(mapConfig, 0, 3);
	}

	/**
	 * Copies the volume units scale onto the time units scale. 1 stays 1, 2 stays 2, and every
	 * other value, including 0 and negatives, becomes 0. For example, a volume scale of 3 sets the
	 * time scale to 0. Nothing else in this class keeps the two in step, so call this again
	 * whenever the volume units scale changes.
	 */
	public static void updateFirstDayOfWeek() {
		int scale = FormatUtils.getVolumeUnits().scale;
		if (scale != 1) {
			if (scale != 2) {
				FormatUtils.getTimeUnits().scale = 0;
			} else {
				FormatUtils.getTimeUnits().scale = 2;
			}
		} else {
			FormatUtils.getTimeUnits().scale = 1;
		}

	}
}
