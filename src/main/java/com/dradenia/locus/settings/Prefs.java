/*
 * Holds the application's preference objects as public static fields, all set up while Prefs is
 * class-initialized. Java runs static initializers in text order: reportedPref, INSTANCE and
 * OFFLINE_MAP_READ_ONLY come first, then the static block, then the fields declared after it. The
 * block builds most preferences either eagerly, from a key, label and description resources and a
 * default, or as holders around numbered PrefFactory, SettingsPrefFactory and GeneralPrefFactory
 * objects. It ends by restoring the stored app language on a coroutine, copying each unit
 * preference's integer value into the matching FormatUtils unit scale, and logging an error if app
 * settings are not yet initialized. Getters cast holder values to concrete preference types,
 * several fields are second names for one object, and trailing fields call getters, so some
 * holders resolve during class initialization.
 */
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
import com.dradenia.locus.settings.dialogs.PrefOrientationLock;
import com.dradenia.locus.settings.dialogs.PrefOrientationSource;
import com.dradenia.locus.settings.dialogs.PrefRouteWarnings;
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
import app.dispatch3.Percent;
import app.dispatch3.Pixels;
import app.dispatch3.PrefFactory;
import app.dispatch3.TextValueRule;
import app.dispatch3.UnitValue;
import kotlin.jvm.functions.Function0;
import app.graphics.ColorUtils;
import app.initialize.InitializationState;
import app.locus.intents.IntentApiHelper;
import app.locus.background.AppLanguage;
import app.locus.background.BackgroundTask;
import app.locus.background.Language;
import app.values.LazyValue;
import locus.api.objects.styles.LineStyle;
import app.base2.MainActivityBase;
import weltatra.android.locus.R;
import app.playservices.GmsUtils;
import app.notify2.StopWatch;
import timing.StopWatchHolder;
import ui.units.UnitPrecipitation;

/**
 * Class for holding all preferences.
 */
public final class Prefs {
	/**
	 * Whether the app's state has been reported: BaseActivity adds its key and value to the app
	 * parameters it sends to analytics when a session ends (beside AnalyticsPrefs' usage flag).
	 */
	public static final PrefBoolean reportedPref = new PrefBoolean("KEY_B_REPORTED", false);

	/**
	 * Singleton instance.
	 */
	public static final Prefs INSTANCE = new Prefs();

	/**
	 * Holder for PrefFactory(14). In this class getFunctionsPanel reads its value and casts it to
	 * PrefFunctionsPanel, so the factory has to yield that type or the cast throws
	 * ClassCastException.
	 */
	public static final LazyValue functionsPanelHolder;
	/**
	 * Holder for PrefFactory(16), read as a PrefBoolean by getBooleanPref16. The gpsFlightSwitch
	 * field declared after the static block calls that getter, so this holder yields its value
	 * during class initialization rather than on some later first use.
	 */
	public static final LazyValue prefHolder16;
	/**
	 * Holder for PrefFactory(28), read as a PrefBoolean by getBooleanPref28 and through it by
	 * getMapRotationPref. The recordNearRecording field after the static block also reads it
	 * during class initialization.
	 */
	public static final LazyValue prefHolder28;
	/**
	 * Holder for SettingsPrefFactory(10). mapLockPref wraps it in a kotlin.Lazy that casts its
	 * value to PrefBoolean.
	 */
	public static final LazyValue settingsHolder10;
	/** The map's lock (its scale lock, "lock zoom"): the map lock action and quick setting. */
	public static final kotlin.Lazy<PrefBoolean> mapLockPref;
	/**
	 * Assigned the very same kotlin.Lazy object as mapLockPref in the static block, so both names
	 * resolve to one cached PrefBoolean.
	 */
	public static final kotlin.Lazy<PrefBoolean> mapLock;
	/**
	 * Holder for SettingsPrefFactory(22), read as a PrefBoolean by getBooleanSetting22.
	 */
	public static final LazyValue settingsHolder22;
	public static final LazyValue settingsHolder26;
	public static final LazyValue settingsHolder27;
	public static final LazyValue settingsHolder29;
	public static final LazyValue generalHolder0;
	/**
	 * Holder for GeneralPrefFactory(1), read as a PrefBoolean by getBooleanGeneral1.
	 */
	public static final LazyValue generalHolder1;
	public static final LazyValue prefHolder25;
	public static final LazyValue settingsHolder6;
	public static final LazyValue settingsHolder17;
	/**
	 * Holder for SettingsPrefFactory(28). getIntegerSetting28 casts its value to PrefInteger, the
	 * only getter here that expects an integer preference.
	 */
	public static final LazyValue settingsHolder28;
	public static final LazyValue generalHolder2;
	/**
	 * Built eagerly through its no-argument constructor, so none of its key, labels or default is
	 * set here.
	 */
	public static final PrefAlwaysScreenOn alwaysScreenOn;
	/**
	 * Holders for GeneralPrefFactory(3) to (6). getDirectoryR, getDirectoryS, getDirectoryT and
	 * getDirectoryU read them, in that order, as PrefSetDirectory.
	 */
	public static final LazyValue generalHolder3;
	public static final LazyValue generalHolder4;
	public static final LazyValue generalHolder5;
	public static final LazyValue generalHolder6;
	/**
	 * Holders for PrefFactory(15) and (17) to (19), all read as PrefSetDirectory. getDirectoryV
	 * reads prefHolder15, and getDirectoryW, getDirectoryX and getDirectoryY read prefHolder17 to
	 * prefHolder19.
	 */
	public static final LazyValue prefHolder15;
	public static final LazyValue prefHolder17;
	public static final LazyValue prefHolder18;
	public static final LazyValue prefHolder19;
	public static final GcAutoLoadImagesPref gcAutoLoadImages;
	public static final PrefGcAutoLoadWaypoints gcAutoLoadWaypoints;
	public static final PrefString gcFriendsCache;
	public static final PrefBoolean gcKeepUserData;
	public static final GcLimitStoredLogsPref gcLimitStoredLogs;
	public static final PrefBoolean GC_MOVE_TO_FINAL_WPT;
	public static final PrefString gcOwnerName;
	public static final PrefBoolean gcVoteShowOnMap;
	public static final PrefGpsAutoOff gpsAutoOff;
	public static final PrefBoolean disableWhenHidden;
	public static final PrefBoolean guidingGpsRequired;
	public static final PrefBoolean gpsKeepOnTrackRecord;
	public static final GpsLocationFilterPref gpsLocationFilter;
	public static final PrefNotifyGnssFixGet gnssFixGet;
	public static final PrefNotifyGnssFixLost gnssFixLost;
	/**
	 * Holder for PrefFactory(20). The gpsRecordNmea field after the static block is assigned this
	 * same holder object, not its value.
	 */
	public static final LazyValue gpsSkyHolder;
	public static final PrefBoolean gpsSkyplot3dMode;
	public static final GpsTurnOnStartPref GPS_TURN_ON_START;
	/**
	 * Returned by getHighAccuracyPref. Both its default and its enabled state depend on whether
	 * Google Play services are available at the moment Prefs initializes.
	 */
	public static final GpsUseGoogleServicesPref useGoogleLocationServices;
	public static final LazyValue guidanceHolder;
	public static final PrefColor guidanceColor;
	public static final PrefList guidanceDrawAboveLine;
	public static final PrefList guidanceDrawBelowLine;
	public static final GuidanceLineResizePref guidanceLineSize;
	public static final GuidanceNumOfCommandsPref guidanceNumOfAlerts;
	public static final PrefNotifyGuidancePoint guidancePointNotify;
	public static final PrefBoolean guidanceRouteStrict;
	public static final PrefString guidanceSetPassed;
	public static final PrefString guidanceTextSize;
	public static final PrefNotifyGuidanceTrackSwitch guidanceTrackSwitchNotify;
	public static final PrefNotifyGuidanceTrackTooFar guidanceTrackTooFarNotify;
	public static final LazyValue mapAutoLoadHolder;
	public static final PrefMapAutoLoad mapAutoLoad;
	/**
	 * Holder for PrefFactory(23), read as PrefAutoZoom by getAutoZoom.
	 */
	public static final LazyValue autoZoomHolder;
	public static final PrefBoolean mapCacheToDatabase;
	public static final PrefMapColorMode mapColorMode;
	public static final PrefMapControlHoldMapCenter mapHoldCenterMethod;
	public static final PrefBoolean mapLongClick;
	public static final LazyValue mapControlStyleHolder;
	/**
	 * Built eagerly, and controlPref is assigned this same instance, so a change through either
	 * name is seen by both.
	 */
	public static final PrefMapControlStyle mapControlStyle;
	/**
	 * The map control style ({@link #mapControlStyle}) under the name that the route planner's
	 * "Controlling" settings section lists it by.
	 */
	public static final PrefMapControlStyle controlPref;
	public static final PrefMapIconPack mapCursorIconPack;
	public static final LazyValue mapItemsIconsScaleHolder;
	/**
	 * Built eagerly, with a default that depends on the screen category. pointsScale, declared
	 * after the static block, names the same object.
	 */
	public static final PrefMapItemsIconsScale mapItemsIconsScale;
	/**
	 * Holder for PrefFactory(27). drariNoSize, declared after the static block, wraps it in a
	 * kotlin.Lazy and casts its value to PrefMapDrariNoSize only when first read.
	 */
	public static final LazyValue prefHolder27;
	public static final PrefMapItemsTextScale mapItemsTextScale;
	public static final PrefMapItemsMyLibraryVisible mapItemsMyLibraryVisible;
	public static final LazyValue mapNavigationIconHolder;
	public static final PrefMapIconPack mapNavigationIconPack;
	public static final PrefMapOfflineMode mapOfflineMode;
	/**
	 * Three switches for the top, bottom and right menu panels (keys KEY_B_MENU_*_PANEL_HIDE).
	 * Each has its own key and each is off by default.
	 */
	public static final PrefMainMapHideTop MAIN_MAP_HIDE_TOP;
	public static final PrefMainMapHideBottom MAIN_MAP_HIDE_BOTTOM;
	public static final PrefMainMapHideRight MAIN_MAP_HIDE_RIGHT;
	/**
	 * Holders for SettingsPrefFactory(0) and (1). applyLocaleAndUnits casts the first to PrefList
	 * and the second to PrefString, and enables or disables both together.
	 */
	public static final LazyValue settingsHolder0;
	public static final LazyValue settingsHolder1;
	/**
	 * clusterPoints, declared after the static block, names this same object.
	 */
	public static final PrefMapPoiGrouping mapPoiGrouping;
	/**
	 * pointLabels, declared after the static block, names this same object.
	 */
	public static final PrefMapPointPopup mapPointPopup;
	public static final PrefMapPointTapAction MAP_POINT_TAP_ACTION;
	/**
	 * The map and overlay offsets (east, north) default to 0.0f, and their two enable switches
	 * default to false. All six are built without label resources, and the float ones also pass
	 * 28.
	 */
	public static final PrefFloat mapOffsetEast;
	public static final PrefBoolean mapOffsetEnable;
	public static final PrefFloat mapOffsetNorth;
	public static final PrefFloat mapOffsetOverlayEast;
	public static final PrefBoolean mapOffsetOverlayEnable;
	public static final PrefFloat mapOffsetOverlayNorth;
	/** Global opacity (0 to 1) of map layers that have none set of their own. */
	public static final PrefString layerOpacity;
	public static final PrefBoolean mapTwoFingerMeasurement;
	public static final PrefMapRasterScaleByDpi mapRasterScaleByDpi;
	public static final PrefMapResolution mapResolution;
	public static final PrefMapShading mapShading;
	/**
	 * The online tile format (KEY_L_MAP_ONLINE_TILE_FORMAT, the expert display setting 16): the format
	 * in which the tile cache stores downloaded tiles (TileCacheManager.getCacheMode).
	 */
	public static final LazyValue OFFLINE_MAP_READ_ONLY = PrefsExpert.INSTANCE.getDisplayPref16();
	public static final PrefMapShiftMapCenter mapShiftCenter;
	public static final PrefBoolean mapAccuracyCircle;
	public static final PrefBoolean mapCourseBearingLine;
	public static final PrefMapShowDistanceRings mapShowDistanceRings;
	/**
	 * Holder for SettingsPrefFactory(2). dynamicAltitude wraps it in a kotlin.Lazy that casts its
	 * value to PrefBoolean.
	 */
	public static final LazyValue settingsHolder2;
	/** The map's dynamic altitude (elevation) switch, settingsHolder2. */
	public static final kotlin.Lazy<PrefBoolean> dynamicAltitude;
	/**
	 * Off by default, and disabled during initialization on devices that DeviceUtils reports as
	 * having no orientation sensors.
	 */
	public static final PrefBoolean mapHeadingLine;
	public static final PrefBoolean mapLineToGps;
	public static final PrefMapShowMagnifier mapShowMagnifier;
	public static final PrefBoolean mapShowMagnifierMapSelection;
	public static final PrefBoolean mapShowScale;
	public static final PrefMapShowTimeRings mapShowTimeRings;
	/** Shows the distance to the end point of the guided route or track on the map. */
	public static final PrefBoolean mapShowDistanceToEnd;
	public static final PrefMapShowView mapShowView;
	public static final PrefMapTrackItemIcons MAP_TRACK_ITEM_ICONS;
	public static final LazyValue settingsHolder3;
	public static final PrefMapTrackPopup mapTrackPopup;
	public static final PrefMapTrackTapAction MAP_TRACK_TAP_ACTION;
	/**
	 * Shares its label and description resources with mapAutoLoad, but has its own boolean key and
	 * is on by default.
	 */
	public static final PrefBoolean mapVectorAutoLoad;
	public static final PrefMapVectorTextSize mapVectorTextSize;
	/**
	 * Holder for SettingsPrefFactory(4), built through IntentApiHelper.createSynchronizedLazy.
	 * getVectorTheme reads it as PrefMapVectorV4Theme, and mapSourceLandscape, after the static
	 * block, reads it during class initialization.
	 */
	public static final LazyValue vectorThemeHolder;
	public static final LazyValue settingsHolder5;
	public static final PrefBoolean miscExportOverwrite;
	public static final PrefCheckForDuplicates checkForDuplicates;
	public static final PrefMiscPeriodicUpdates miscPeriodicUpdates;
	public static final LazyValue settingsHolder7;
	/**
	 * Holder for SettingsPrefFactory(8). The static block reads its value right away to set
	 * isUploadWifiOnly and syncOnlyOverWifi, and getBooleanSetting8 and getWifiOnlyUpload read it
	 * later.
	 */
	public static final LazyValue settingsHolder8;
	/**
	 * The "upload content over Wi-Fi only" preference ({@link #getBooleanSetting8()}) under the name
	 * that the cloud upload task reads it by.
	 */
	public static final PrefBoolean isUploadWifiOnly;
	/**
	 * The same "upload content over Wi-Fi only" preference, under the name that the database sync
	 * reads it by (the sync settings show this preference for the sync).
	 */
	public static final PrefBoolean syncOnlyOverWifi;
	public static final LazyValue settingsHolder9;
	public static final LazyValue settingsHolder11;
	/**
	 * Holder for SettingsPrefFactory(12). navigationCacheMaps is assigned the holder itself, so
	 * readers of that field call getValue on it as with any other holder.
	 */
	public static final LazyValue settingsHolder12;
	/** The navigation switch "end upon destination" (settingsHolder12); NavigationTracker ends a round trip with it. */
	public static final LazyValue navigationCacheMaps;
	public static final PrefString navigationInvalidDistance;
	/**
	 * Holder for SettingsPrefFactory(13), read as PrefNavigationLineStyle by
	 * getNavigationLineStyle.
	 */
	public static final LazyValue navigationLineStyleHolder;
	public static final PrefBoolean navigationNotifySecondCommand;
	public static final PrefNotifyNavigateTooFar navigationNotifyTooFar;
	public static final PrefNavigationNumberOfCommands navigationNumOfCommands;
	public static final PrefNavigationRecalculate navigationRecalculate;
	public static final PrefBoolean navigationRouteStrict;
	public static final LazyValue settingsHolder14;
	/**
	 * Whether the line to the navigated track's end (TerrainNavigationItem, drawn while the "line to
	 * target" switch of settingsHolder14 is on) takes the guidance line's alternative colour, its
	 * outline colour, instead of the guidance colour. From its caller: no control of this version sets
	 * it, so it is off by default (the guidance colour, as before).
	 */
	public static final PrefBoolean altLineColors;
	public static final PrefBoolean navigationSnapToTrack;
	/**
	 * Holder for SettingsPrefFactory(15), read as PrefNavigationSource by getNavigationSource.
	 */
	public static final LazyValue navigationSourceHolder;
	public static final PrefBoolean navigationPlayVoiceCommands;
	public static final PrefPointDefaultLocation pointDefaultLocation;
	public static final PrefOrientationLock orientationLock;
	/**
	 * Holder for SettingsPrefFactory(16), read as PrefRouteWarnings by getRouteWarnings.
	 */
	public static final LazyValue routeWarningsHolder;
	public static final PrefRunAsService runAsService;
	public static final PrefScreenOnOff screenOnOff;
	public static final PrefBoolean bearingTrue;
	public static final PrefSensorsOrientCompatMode sensorsOrientCompatMode;
	public static final PrefOrientationSource orientationSource;
	/**
	 * Holders for SettingsPrefFactory(18) and (19). getList reads the first as PrefList and
	 * getBooleanSetting19 reads the second as PrefBoolean. pointTrackSize, after the static block,
	 * reads the second during class initialization.
	 */
	public static final LazyValue settingsHolder18;
	public static final LazyValue settingsHolder19;
	public static final PrefTrackDefLineStyle trackDefLineStyle;
	public static final PrefTrackRecordLastProfile trackRecordLastProfile;
	/**
	 * Each unit preference's integer value is copied once, at the end of the static block, into
	 * the scale of its FormatUtils unit object. unitsDistance feeds the accuracy, length and
	 * precipitation scales, and unitsSpeed also drives the pace scale through
	 * updateFirstDayOfWeek.
	 */
	public static final PrefUnitsAltitude unitsAltitude;
	public static final PrefUnitsAngle unitsAngle;
	public static final PrefUnitsArea unitsArea;
	public static final PrefUnitsDistance unitsDistance;
	public static final PrefUnitsEnergy unitsEnergy;
	public static final PrefUnitsSlope unitsSlope;
	public static final PrefUnitsSpeed unitsSpeed;
	public static final PrefUnitsTemperature unitsTemperature;
	public static final PrefUnitsWeight unitsWeight;
	public static final PrefUserParams userParams;
	/**
	 * These three click preferences, like clickTtsSettings, take only a label and a description
	 * resource, with no key or default.
	 */
	public static final AltitudeManagerClickPref CLICK_ALTITUDE_MANAGER;
	public static final GpsDownloadAgpsClickPref CLICK_GPS_DOWNLOAD_AGPS_DATA;
	public static final ResetPreferencesClickPref clickResetPreferences;
	public static final LazyValue settingsHolder20;
	public static final LazyValue settingsHolder23;
	public static final LazyValue settingsHolder24;
	public static final TtsSettingsClickPref clickTtsSettings;
	/**
	 * Not final, unlike the other fields. It holds SettingsPrefFactory(25) as a Function0, and
	 * applyLocaleAndUnits invokes it on each call and unboxes the result as a Boolean. Anything
	 * assigned here must therefore return a non-null Boolean.
	 */
	public static Function0 appLanguageProvider;

	static {
		// The whole initializer is timed on the shared default stopwatch, with one entry here and
		// one at the end, each logging the elapsed milliseconds at that point.
		StopWatch stopWatch = StopWatchHolder.DEFAULT;
		stopWatch.logElapsed(stopWatch.elapsedMillis(), "Prefs, INIT started");
		// Each holder stores a numbered factory. Which preference a number yields is decided
		// inside PrefFactory, SettingsPrefFactory and GeneralPrefFactory, and a holder is
		// unwrapped only where a getter or field reads it.
		functionsPanelHolder = new LazyValue(new PrefFactory(14));
		prefHolder16 = new LazyValue(new PrefFactory(16));
		prefHolder28 = new LazyValue(new PrefFactory(28));
		settingsHolder10 = new LazyValue(new SettingsPrefFactory(10));
		// The same switch, as the kotlin.Lazy its readers take (LazyValue is the project's own Lazy)
		mapLockPref = kotlin.LazyKt.lazy(() -> (PrefBoolean) settingsHolder10.getValue());
		mapLock = mapLockPref;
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
		alwaysScreenOn = new PrefAlwaysScreenOn();
		generalHolder3 = new LazyValue(new GeneralPrefFactory(3));
		generalHolder4 = new LazyValue(new GeneralPrefFactory(4));
		generalHolder5 = new LazyValue(new GeneralPrefFactory(5));
		generalHolder6 = new LazyValue(new GeneralPrefFactory(6));
		prefHolder15 = new LazyValue(new PrefFactory(15));
		prefHolder17 = new LazyValue(new PrefFactory(17));
		prefHolder18 = new LazyValue(new PrefFactory(18));
		prefHolder19 = new LazyValue(new PrefFactory(19));
		// The default goes in as the text "1", not as a number.
		gcAutoLoadImages = new GcAutoLoadImagesPref(R.string.pref_gc_auto_load_images, R.string.pref_gc_auto_load_images_desc, "KEY_L_GC_AUTO_LOAD_IMAGES", "1", null);
		gcAutoLoadWaypoints = new PrefGcAutoLoadWaypoints();
		gcFriendsCache = new PrefString("KEY_S_GC_FRIENDS_CACHE", "");
		// Literal key with a literal default of true. Every labelled PrefBoolean built in this
		// block passes the same 16 after its two string resources.
		gcKeepUserData = new PrefBoolean("KEY_B_GC_KEEP_USER_DATA_DURING_IMPORT", R.string.pref_gc_keep_user_data_during_import, R.string.pref_gc_keep_user_data_during_import_desc, 16, true);
		gcLimitStoredLogs = new GcLimitStoredLogsPref();
		GC_MOVE_TO_FINAL_WPT = new PrefBoolean("KEY_B_GC_MOVE_TO_FINAL_WPT", R.string.pref_gc_move_to_final_wpt, R.string.pref_gc_move_to_final_wpt_desc, 16, false);
		// The key is read from a string resource rather than written literally, and input goes
		// through a TextValueRule built from 0 and 6.
		gcOwnerName = new PrefString(R.string.pref_gc_owner_name, R.string.pref_gc_owner_name_desc, ResourceUtils.getStringRes(R.string.KEY_S_GC_OWNER_NAME), "", null, null, new TextValueRule(0, 6), 48);
		gcVoteShowOnMap = new PrefBoolean("KEY_B_GC_VOTE_SHOW_ON_MAP", R.string.pref_gc_vote_show_on_map, R.string.pref_gc_vote_show_on_map_desc, 16, true);
		gpsAutoOff = new PrefGpsAutoOff();
		// Both the key and the default come from resources. getBooleanRes gets true as its second
		// argument, and what it returns becomes the preference's default.
		disableWhenHidden = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_GPS_DISABLE_WHEN_HIDE),
				R.string.pref_gps_disable,
				R.string.pref_gps_disable_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_GPS_DISABLE_WHEN_HIDE, true));
		guidingGpsRequired = new PrefBoolean(
				"KEY_B_GUIDING_GPS_REQUIRED",
				R.string.pref_gps_keep_on_guidance,
				R.string.pref_gps_keep_on_guidance_desc,
				16,
				true);
		// Same resource-driven pattern as disableWhenHidden: the key comes from a string resource
		// and the default from a boolean resource.
		gpsKeepOnTrackRecord = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_TRACK_REC_KEEP_GPS_ON_WHEN_PAUSED),
				R.string.pref_gps_keep_on_track_record,
				R.string.pref_gps_keep_on_track_record_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_TRACK_REC_KEEP_GPS_ON_WHEN_PAUSED, true));
		// This constructor takes its default as text, so the integer resource goes through
		// String.valueOf. GPS_TURN_ON_START, mapAutoLoad and MAP_TRACK_ITEM_ICONS follow the
		// same pattern.
		gpsLocationFilter = new GpsLocationFilterPref(R.string.pref_gps_location_filter, R.string.pref_gps_location_filter_desc, ResourceUtils.getStringRes(R.string.KEY_I_GPS_LOCATION_FILTER), String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_GPS_LOCATION_FILTER)), null);
		gnssFixGet = new PrefNotifyGnssFixGet();
		gnssFixLost = new PrefNotifyGnssFixLost();
		gpsSkyHolder = new LazyValue(new PrefFactory(20));
		gpsSkyplot3dMode = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_GPS_SKYPLOT_3D_MODE),
				R.string.pref_gps_skyplot_3d_mode,
				R.string.pref_gps_skyplot_3d_mode_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_GPS_SKYPLOT_3D_MODE, true));
		GPS_TURN_ON_START = new GpsTurnOnStartPref(R.string.pref_gps_turn_on_during_start, R.string.pref_gps_turn_on_during_start_desc, ResourceUtils.getStringRes(R.string.KEY_S_GPS_TURN_ON_DURING_START), String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_GPS_TURN_ON_DURING_START)), null);
		// The default is true only when Google Play services are available and the boolean
		// resource is true. Because && short-circuits, on a device without Play services the
		// resource is not read and the default is false.
		useGoogleLocationServices = new GpsUseGoogleServicesPref(
				ResourceUtils.getStringRes(R.string.PREF_GPS_USE_GOOGLE_SERVICES),
				R.string.pref_gps_use_google_services,
				R.string.pref_gps_use_google_services_desc,
				16,
				GmsUtils.isPlayServicesAvailable(AppContextHolder.getApp()) && ResourceUtils.getBooleanRes(R.bool.DEFAULT_GPS_USE_GOOGLE_SERVICES, true));
		// Availability is checked a second time, to enable or disable the switch itself. On a
		// device without Play services the switch is therefore both off by default and disabled.
		useGoogleLocationServices.setEnabled2(GmsUtils.isPlayServicesAvailable(AppContextHolder.getApp()));
		guidanceHolder = new LazyValue(new PrefFactory(21));
		// The default colour comes from Color.rgb, which gives an opaque colour with red 0 and
		// green and blue 150. Unlike most constructors here, this one takes the key as its last
		// argument.
		guidanceColor = new PrefColor(R.string.pref_guidance_color, R.string._empty, Color.rgb(0, 150, 150), 0, 0, 112, "KEY_I_GUIDING_COLOR");
		// Text above and below the guidance line share one description resource. Their defaults
		// differ: "1" above and "0" below.
		guidanceDrawAboveLine = new PrefGuidanceLineContent(R.string.pref_guidance_value_above_line, R.string.pref_guidance_value_line_desc, "KEY_S_GUIDING_DRAW_ABOVE_LINE", "1", null);
		guidanceDrawBelowLine = new PrefGuidanceLineContent(R.string.pref_guidance_value_below_line, R.string.pref_guidance_value_line_desc, "KEY_S_GUIDING_DRAW_BELOW_LINE", "0", null);
		// The default "1.0" is checked against a Percent rule built from 0.1 and 10.0.
		guidanceLineSize = new GuidanceLineResizePref(R.string.pref_guidance_line_size, R.string.pref_guidance_line_size_desc, "KEY_F_GUIDANCE_LINE_RESIZE", "1.0", null, null, new Percent(0.1, 10.0, null), 48);
		// Guidance defaults to 0 commands, while navigationNumOfCommands below defaults to
		// 2. Both defaults are passed as text.
		guidanceNumOfAlerts = new GuidanceNumOfCommandsPref(R.string.pref_guidance_num_of_alerts, R.string.pref_guidance_num_of_alerts_desc, "KEY_S_GUIDANCE_TRACK_NUM_OF_ALERTS", String.valueOf(0), null);
		guidancePointNotify = new PrefNotifyGuidancePoint();
		guidanceRouteStrict = new PrefBoolean("KEY_B_GUIDANCE_ROUTE_STRICT", R.string.pref_guidance_route_strict, R.string.pref_guidance_route_strict_desc, 16, false);
		// The default distance "100" is passed as text and checked by a UnitValue rule built on
		// the shared length units with 5.0. navigationInvalidDistance uses the same shape.
		guidanceSetPassed = new PrefString(
				R.string.pref_guidance_set_passed,
				R.string.pref_guidance_set_passed_desc,
				"KEY_S_GUIDING_WALKED_POINT_DISTANCE",
				"100",
				null,
				null,
				new UnitValue(FormatUtils.getLengthUnits(), 5.0, null, 12),
				48);
		// The default "14.0" is passed as text and checked by a Pixels rule. The description is
		// the shared empty resource.
		guidanceTextSize = new PrefString(R.string.pref_guidance_text_size, R.string._empty, "KEY_S_GUIDING_TEXT_SIZE", "14.0", null, null, new Pixels(), 48);
		guidanceTrackSwitchNotify = new PrefNotifyGuidanceTrackSwitch();
		guidanceTrackTooFarNotify = new PrefNotifyGuidanceTrackTooFar();
		mapAutoLoadHolder = new LazyValue(new PrefFactory(22));
		mapAutoLoad = new PrefMapAutoLoad(R.string.pref_map_auto_load, R.string.pref_map_auto_load_desc, ResourceUtils.getStringRes(R.string.KEY_S_MAP_AUTO_LOAD), String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_MAP_AUTO_LOAD)), null);
		autoZoomHolder = new LazyValue(new PrefFactory(23));
		mapCacheToDatabase = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_CACHE_TO_DATABASE),
				R.string.pref_cache_maps,
				R.string.pref_cache_maps_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_CACHE_TO_DATABASE, true));
		mapColorMode = new PrefMapColorMode();
		// A PrefMapControlHoldMapCenter rather than a plain PrefBoolean, built with the same five
		// arguments: a resource key, label, description, 16 and a resource default.
		mapHoldCenterMethod = new PrefMapControlHoldMapCenter(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_HOLD_CENTER_METHOD),
				R.string.pref_hold_center_method,
				R.string.pref_hold_center_method_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_HOLD_CENTER_METHOD, true));
		mapLongClick = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_ENABLE_LONG_CLICK),
				R.string.pref_map_long_click,
				R.string._empty,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_ENABLE_LONG_CLICK, true));
		mapControlStyleHolder = new LazyValue(new PrefFactory(24));
		mapControlStyle = new PrefMapControlStyle();
		controlPref = mapControlStyle;
		// The cursor and navigation icon packs share PrefMapIconPack. They differ by the first
		// argument (1 here, 2 for mapNavigationIconPack) and by their PREF_ key.
		mapCursorIconPack = new PrefMapIconPack(1, "PREF_MAP_CURSOR_ICON", R.string.pref_map_cursors, R.string.pref_map_cursors_desc);
		mapItemsIconsScaleHolder = new LazyValue(new PrefFactory(26));
		// Screens ranked above ScreenCategory.MEDIUM get 100 as the first numeric argument, and
		// MEDIUM or smaller get 150. Enum compareTo follows declaration order, so reordering the
		// ScreenCategory constants changes which value is chosen. The 50 and 300 that follow are
		// the same pair given to mapItemsTextScale.
		mapItemsIconsScale = new PrefMapItemsIconsScale(R.string.pref_point_icons_size, R.string._empty, DisplayUtils.getScreenCategory().compareTo(ScreenCategory.MEDIUM) > 0 ? 100 : 150, 50, 300, 16, "KEY_I_MAP_ITEMS_ICONS_SCALE");
		prefHolder27 = new LazyValue(new PrefFactory(27));
		// Same trailing arguments as mapItemsIconsScale, but the default is a flat 100 whatever
		// the screen size.
		mapItemsTextScale = new PrefMapItemsTextScale(R.string.text_size, R.string.pref_map_items_text_scale_desc, 100, 50, 300, 16, "KEY_I_MAP_ITEMS_TEXT_SCALE");
		mapItemsMyLibraryVisible = new PrefMapItemsMyLibraryVisible();
		mapNavigationIconHolder = new LazyValue(new PrefFactory(29));
		mapNavigationIconPack = new PrefMapIconPack(2, "PREF_MAP_NAVIGATION_ICON", R.string.pref_navigation_icons, R.string.pref_navigation_icons_desc);
		// Like the three MAIN_MAP_HIDE_* switches below, built from a literal key, label,
		// description, 16 and a default of false.
		mapOfflineMode = new PrefMapOfflineMode("KEY_B_MAP_OFFLINE_MODE_FOR_ONLINE_MAPS", R.string.pref_cached_maps_only, R.string.pref_cached_maps_only_desc, 16, false);
		MAIN_MAP_HIDE_TOP = new PrefMainMapHideTop("KEY_B_MENU_TOP_PANEL_HIDE", R.string.pref_menu_top_panel_hide, R.string.pref_menu_top_panel_hide_desc, 16, false);
		MAIN_MAP_HIDE_BOTTOM = new PrefMainMapHideBottom("KEY_B_MENU_BOTTOM_PANEL_HIDE", R.string.pref_menu_bottom_panel_hide, R.string.pref_menu_bottom_panel_hide_desc, 16, false);
		MAIN_MAP_HIDE_RIGHT = new PrefMainMapHideRight("KEY_B_MENU_RIGHT_PANEL_HIDE", R.string.pref_menu_right_panel_hide, R.string.pref_menu_right_panel_hide_desc, 16, false);
		settingsHolder0 = new LazyValue(new SettingsPrefFactory(0));
		settingsHolder1 = new LazyValue(new SettingsPrefFactory(1));
		mapPoiGrouping = new PrefMapPoiGrouping("KEY_B_MAP_ENABLE_POI_GROUPING", R.string.pref_poi_grouping, R.string.pref_poi_grouping_desc, 16, false);
		mapPointPopup = new PrefMapPointPopup();
		// Tap action for points, defaulting to "0". MAP_TRACK_TAP_ACTION reuses the same
		// description resource and the same default.
		MAP_POINT_TAP_ACTION = new PrefMapPointTapAction(R.string.pref_tap_point_action, R.string.pref_tap_point_track_action_desc, "KEY_S_MAP_POINT_TAP_ACTION", "0", null);
		mapOffsetEast = new PrefFloat("KEY_F_MAP_OFFSET_EAST", 0.0f, 28);
		mapOffsetEnable = new PrefBoolean("KEY_B_MAP_OFFSET_ENABLE", false);
		mapOffsetNorth = new PrefFloat("KEY_F_MAP_OFFSET_NORTH", 0.0f, 28);
		mapOffsetOverlayEast = new PrefFloat("KEY_F_MAP_OFFSET_OVERLAY_EAST", 0.0f, 28);
		mapOffsetOverlayEnable = new PrefBoolean("KEY_B_MAP_OFFSET_OVERLAY_ENABLE", false);
		mapOffsetOverlayNorth = new PrefFloat("KEY_F_MAP_OFFSET_OVERLAY_NORTH", 0.0f, 28);
		layerOpacity = new PrefString("KEY_S_MAP_LAYER_OPACITY", "1.0");
		mapTwoFingerMeasurement = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_QUICK_MEASUREMENT),
				R.string.pref_two_finger_measurement,
				R.string.pref_two_finger_measurement_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_QUICK_MEASUREMENT, true));
		mapRasterScaleByDpi = new PrefMapRasterScaleByDpi(ResourceUtils.getStringRes(R.string.KEY_B_MAP_RASTER_SCALE_BY_DPI), R.string.pref_maps_raster_scale_by_dpi, R.string.pref_maps_raster_scale_by_dpi_desc, 16, ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_RASTER_SCALE_BY_DPI, true));
		mapResolution = new PrefMapResolution();
		mapShading = new PrefMapShading();
		mapShiftCenter = new PrefMapShiftMapCenter("KEY_B_MAP_SHIFT_CENTER", R.string.pref_shift_map_cursor, R.string.pref_shift_map_cursor_desc, 16, false);
		mapAccuracyCircle = new PrefBoolean(
				ResourceUtils.getStringRes(R.string.KEY_B_MAP_SHOW_ACCURACY_CIRCLE),
				R.string.pref_gps_accuracy_circle,
				R.string.pref_gps_accuracy_circle_desc,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_SHOW_ACCURACY_CIRCLE, true));
		mapCourseBearingLine = new PrefBoolean("KEY_B_MAP_COURSE_BEARING_LINE", R.string.pref_course_line, R.string.pref_course_line_desc, 16, false);
		mapShowDistanceRings = new PrefMapShowDistanceRings("KEY_B_MAP_SHOW_DISTANCE_RINGS", R.string.pref_map_distance_circles, R.string.pref_map_distance_circles_desc, 16, false);
		settingsHolder2 = new LazyValue(new SettingsPrefFactory(2));
		// kotlin.LazyKt.lazy defers the cast until dynamicAltitude's value is first read, then
		// keeps the result for later reads.
		dynamicAltitude = kotlin.LazyKt.lazy(() -> (PrefBoolean) settingsHolder2.getValue());
		mapHeadingLine = new PrefBoolean(
				"KEY_B_MAP_HEADING_LINE",
				R.string.pref_heading_line,
				R.string.pref_heading_line_desc,
				16,
				false);
		// Called right after construction, so on devices without orientation sensors the switch is
		// already disabled before any reader can reach it.
		mapHeadingLine.setEnabled2(DeviceUtils.hasOrientationSensors());
		mapLineToGps = new PrefBoolean(
				"KEY_B_MAP_LINE_TO_GPS",
				R.string.pref_cursor_to_position_line,
				R.string.pref_cursor_to_position_line_desc,
				16,
				false);
		mapShowMagnifier = new PrefMapShowMagnifier("KEY_B_MAP_SHOW_MAGNIFIER", R.string.show_magnifier, R.string._empty, 16, false);
		mapShowMagnifierMapSelection = new PrefBoolean(
				"KEY_B_MAP_SHOW_MAGNIFIER_MAP_SELECTION",
				R.string.show_magnifier_route_planner,
				R.string._empty,
				16,
				ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAP_SHOW_MAGNIFIER_MAP_SELECTION, true));
		// The scale switch is on by default, unlike the neighbouring map switches with literal
		// defaults, which are all off.
		mapShowScale = new PrefBoolean("KEY_B_MAP_SHOW_SCALE", R.string.pref_map_scale, R.string._empty, 16, true);
		mapShowTimeRings = new PrefMapShowTimeRings("KEY_B_MAP_SHOW_TIME_RINGS", R.string.pref_map_time_circles, R.string.pref_map_time_circles_desc, 16, false);
		mapShowDistanceToEnd = new PrefBoolean("KEY_B_MAP_SHOW_DISTANCE_TO_END", R.string.distance_to_end_point, R.string._empty, 16, false);
		mapShowView = new PrefMapShowView("KEY_B_MAP_SHOW_VIEW", R.string.show_view, R.string._empty, 16, false);
		MAP_TRACK_ITEM_ICONS = new PrefMapTrackItemIcons(R.string.pref_tracks_icons, R.string._empty, ResourceUtils.getStringRes(R.string.KEY_S_MAP_TRACK_ICONS), String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_MAP_TRACK_ICONS)), null);
		settingsHolder3 = new LazyValue(new SettingsPrefFactory(3));
		mapTrackPopup = new PrefMapTrackPopup();
		MAP_TRACK_TAP_ACTION = new PrefMapTrackTapAction(R.string.pref_tap_tracks_action, R.string.pref_tap_point_track_action_desc, "KEY_S_MAP_TRACKS_TAP_ACTION", "0", null);
		mapVectorAutoLoad = new PrefBoolean("KEY_B_MAP_VECTOR_AUTO_LOAD", R.string.pref_map_auto_load, R.string.pref_map_auto_load_desc, 16, true);
		// Defaults to 100 like the item scales, but its third numeric argument is 500 where both
		// item scales pass 300. It has its own key.
		mapVectorTextSize = new PrefMapVectorTextSize(R.string.text_size, R.string.pref_map_text_scale_desc, 100, 50, 500, 16, "KEY_I_MAP_VECTOR_TEXT_SCALE");
		// Every holder built from here on goes through IntentApiHelper.createSynchronizedLazy
		// instead of the LazyValue constructor. The getters treat both kinds the same way, calling
		// getValue and casting.
		vectorThemeHolder = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(4));
		settingsHolder5 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(5));
		miscExportOverwrite = new PrefBoolean("KEY_B_MISC_EXPORT_OVERWRITE", R.string.pref_data_export_overwrite, R.string.pref_data_export_overwrite_desc, 16, false);
		checkForDuplicates = new PrefCheckForDuplicates();
		miscPeriodicUpdates = new PrefMiscPeriodicUpdates("KEY_B_MISC_PERIODIC_UPDATES2", R.string.pref_misc_periodic_updates, R.string.pref_misc_periodic_updates_desc, 16, false);
		settingsHolder7 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(7));
		settingsHolder8 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(8));
		// Reads the holder at once, so settingsHolder8 yields its value during class
		// initialization. isUploadWifiOnly and syncOnlyOverWifi both hold this one result.
		isUploadWifiOnly = (PrefBoolean) settingsHolder8.getValue();
		syncOnlyOverWifi = isUploadWifiOnly;
		settingsHolder9 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(9));
		settingsHolder11 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(11));
		settingsHolder12 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(12));
		navigationCacheMaps = settingsHolder12;
		// The default "50" is passed as text, with a UnitValue rule on the shared length units and
		// 25.0 in place of guidanceSetPassed's 5.0.
		navigationInvalidDistance = new PrefString(R.string.pref_navigation_invalid_distance, R.string.pref_navigation_invalid_distance_desc, "KEY_S_NAVIGATION_INVALID_DISTANCE", "50", null, null,
				new UnitValue(
						FormatUtils.getLengthUnits(),
						25.0,
						null,
						12),
				48);
		navigationLineStyleHolder = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(13));
		navigationNotifySecondCommand = new PrefBoolean(
				"KEY_B_NAVIGATION_NOTIFY_SECOND_COMMAND",
				R.string.pref_navigation_notify_second_command,
				R.string.pref_navigation_notify_second_command_desc,
				16,
				true);
		navigationNotifyTooFar = new PrefNotifyNavigateTooFar();
		// String.valueOf(2) gives the default text "2". This constructor takes four arguments,
		// without the trailing null of most constructions around it.
		navigationNumOfCommands = new PrefNavigationNumberOfCommands(R.string.pref_navigation_num_of_commands, R.string.pref_navigation_num_of_commands_desc, "KEY_S_NAVIGATION_TRACK_NUM_OF_COMMANDS2", String.valueOf(2));
		navigationRecalculate = new PrefNavigationRecalculate();
		navigationRouteStrict = new PrefBoolean("KEY_B_NAVIGATION_ROUTE_STRICT", R.string.pref_navigation_route_strict, R.string.pref_navigation_route_strict_desc, 16, false);
		settingsHolder14 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(14));
		// Built from only a key and a default of false, so no label or description resources are
		// attached.
		altLineColors = new PrefBoolean("KEY_B_NAVIGATION_LINE_TO_TARGET_ALT_COLORS", false);
		navigationSnapToTrack = new PrefBoolean(
				"KEY_B_NAVIGATION_SNAP_TO_TRACK",
				R.string.pref_navigation_snap_to_track,
				R.string.pref_navigation_snap_to_track_desc,
				16,
				true);
		navigationSourceHolder = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(15));
		navigationPlayVoiceCommands = new PrefBoolean(
				"KEY_B_NAVIGATION_PLAY_VOICE_COMMANDS",
				R.string.pref_navigation_play_voice_commands,
				R.string.pref_navigation_play_voice_commands_desc,
				16,
				true);
		// The default "0" is passed as text. Like navigationNumOfCommands, it is built from four
		// arguments with no trailing null.
		pointDefaultLocation = new PrefPointDefaultLocation(R.string.pref_point_default_location, R.string.pref_point_default_location_desc, "KEY_L_POINT_DEFAULT_LOCATION", "0");
		orientationLock = new PrefOrientationLock();
		routeWarningsHolder = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(16));
		// Follows the resource-driven pattern: the key comes from a string resource and the
		// default from a boolean resource.
		runAsService = new PrefRunAsService(ResourceUtils.getStringRes(R.string.KEY_B_GLOBAL_RUN_AS_SERVICE), R.string.pref_run_as_service, R.string.pref_run_as_service_desc, 16, ResourceUtils.getBooleanRes(R.bool.DEFAULT_GLOBAL_RUN_AS_SERVICE, true));
		screenOnOff = new PrefScreenOnOff();
		bearingTrue = new PrefBoolean("KEY_B_SENSORS_BEARING_TRUE", R.string.pref_bearing_true, R.string.pref_bearing_true_desc, 16, true);
		sensorsOrientCompatMode = new PrefSensorsOrientCompatMode("PREF_SENSORS_ORIENT_COMPAT_MODE", R.string.sensor_orientation_compat_mode, R.string.sensor_orientation_compat_mode_desc, 16, false);
		orientationSource = new PrefOrientationSource();
		settingsHolder18 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(18));
		settingsHolder19 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(19));
		// The default line style is fully set before it is handed to trackDefLineStyle, so the
		// pref receives a complete default at construction.
		LineStyle style = new LineStyle();
		// The colour is parsed from the hex text, with Color.BLACK passed to parseColor2 as its
		// other argument.
		style.b = ColorUtils.parseColor2(Color.BLACK, "#b30000ff");
		style.Y = 6.0f;
		trackDefLineStyle = new PrefTrackDefLineStyle(R.string.pref_def_line_style, R.string.pref_def_line_style_desc, "KEY_ST_TRACK_DEF_LINE_STYLE", style);
		// The default "0" is passed as text.
		trackRecordLastProfile = new PrefTrackRecordLastProfile(R.string.track_record_active_profile, R.string._empty, "KEY_I_TRACK_REC_ACTIVE_PROFILE", "0");
		// Altitude, length and speed take their defaults straight from FormatUtils fields, and
		// area wraps FormatUtils.defaultAreaUnit in String.valueOf. Angle, energy, slope,
		// temperature and weight default to "0".
		unitsAltitude = new PrefUnitsAltitude(R.string.pref_units_altitude, R.string._empty, "KEY_S_UNITS_ALTITUDE", FormatUtils.imperialFlag);
		unitsAngle = new PrefUnitsAngle(R.string.pref_units_angle, R.string._empty, "KEY_S_UNITS_ANGLE", "0", null);
		unitsArea = new PrefUnitsArea(R.string.pref_units_area, R.string._empty, "KEY_S_UNITS_AREA", String.valueOf(FormatUtils.defaultAreaUnit), null);
		unitsDistance = new PrefUnitsDistance(R.string.pref_units_length, R.string._empty, "KEY_S_UNITS_LENGTH", FormatUtils.defaultLengthUnit, null);
		unitsEnergy = new PrefUnitsEnergy(R.string.pref_units_energy, R.string._empty, "KEY_S_UNITS_ENERGY", "0", null);
		unitsSlope = new PrefUnitsSlope(R.string.pref_units_slope, R.string._empty, "KEY_S_UNITS_SLOPE", "0", null);
		unitsSpeed = new PrefUnitsSpeed(R.string.pref_units_speed, R.string._empty, "KEY_S_UNITS_SPEED", FormatUtils.defaultSpeedUnit, null);
		unitsTemperature = new PrefUnitsTemperature(R.string.pref_units_temperature, R.string._empty, "KEY_S_UNITS_TEMPERATURE", "0", null);
		unitsWeight = new PrefUnitsWeight(R.string.pref_units_weight, R.string._empty, "KEY_S_UNITS_WEIGHT", "0", null);
		userParams = new PrefUserParams();
		CLICK_ALTITUDE_MANAGER = new AltitudeManagerClickPref(R.string.altitude_manager, R.string.altitude_manager_desc);
		CLICK_GPS_DOWNLOAD_AGPS_DATA = new GpsDownloadAgpsClickPref(R.string.pref_gps_reset_agps_data, R.string.pref_gps_reset_agps_data_desc);
		clickResetPreferences = new ResetPreferencesClickPref(R.string.pref_misc_pref_reset, R.string.pref_misc_pref_reset_desc);
		settingsHolder20 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(20));
		IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(21));
		settingsHolder23 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(23));
		settingsHolder24 = IntentApiHelper.createSynchronizedLazy(new SettingsPrefFactory(24));
		clickTtsSettings = new TtsSettingsClickPref(R.string.settings_tts, R.string.settings_tts_desc);
		// The factory object itself is stored, not a holder around it, so applyLocaleAndUnits
		// calls its invoke again on every call.
		appLanguageProvider = new SettingsPrefFactory(25);

		// restore application language
		LogCategory category = LogCategory.GENERAL;
		// The debug line is built only when the GENERAL category's level priority is 3 or lower.
		// Building it calls getStoredLanguage twice and findByCode once, so the check skips that
		// work otherwise.
		if (category.level.priority <= 3) {
			// If no logger has been installed in Logger.instance, LoggerDefault.INSTANCE receives
			// the message.
			ILogger logger = Logger.instance;
			(logger == null ? LoggerDefault.INSTANCE : logger)
					.logD(Logger.tag(category, null),
							"restoreAppLangAtStart(), pref: " + AppLanguage.getStoredLanguage()
									+ ", lang: " + AppLanguage.findByCode(AppLanguage.getStoredLanguage()), null);
		}
		// Restoring the language needs two lookups to succeed. findByCode must find a Language for
		// the stored code, and localeFromTag must turn that code into a Locale; if either returns
		// null, no task is launched.
		Language language = AppLanguage.findByCode(AppLanguage.getStoredLanguage());
		if (language != null) {
			Locale locale = AppLanguage.localeFromTag(language.code);
			if (locale != null) {
				// The BackgroundTask is built from the locale, null and 0, and is handed to
				// CoroutineLaunchers.launchDefault.
				CoroutineLaunchers.launchDefault(new BackgroundTask(locale, null, 0));
			}
		}

		// apply unit settings to formatters
		FormatUtils.getAccuracyUnits().scale = unitsDistance.getIntValue();
		// Each scale takes its preference's integer value as stored at class initialization. The
		// accuracy line above also reads unitsDistance, so accuracy follows the length unit.
		FormatUtils.getAltitudeUnits().scale = unitsAltitude.getIntValue();
		FormatUtils.getAngleUnits().scale = unitsAngle.getIntValue();
		FormatUtils.getAreaUnits().scale = unitsArea.getIntValue();
		FormatUtils.getLengthUnits().scale = unitsDistance.getIntValue();
		UnitPrecipitation distanceFlag = FormatUtils.getPrecipitationUnits();
		int distanceUnits = unitsDistance.getIntValue();
		// Precipitation gets scale 1 when the distance unit is 2, 3, 4 or 5, and 0 otherwise. For
		// example, a distance unit of 3 gives 1, while 0 gives 0.
		distanceFlag.scale = distanceUnits == 2 || distanceUnits == 3 || distanceUnits == 4 || distanceUnits == 5 ? 1 : 0;
		FormatUtils.getEnergyUnits().scale = unitsEnergy.getIntValue();
		FormatUtils.getSlopeUnits().scale = unitsSlope.getIntValue();
		FormatUtils.getSpeedUnits().scale = unitsSpeed.getIntValue();
		// Has to follow the speed line above, because updateFirstDayOfWeek derives the pace scale
		// from FormatUtils' speed scale, not from unitsSpeed. Called earlier, it would use the
		// previous speed scale.
		updateFirstDayOfWeek();
		FormatUtils.getTemperatureUnits().scale = unitsTemperature.getIntValue();
		FormatUtils.getWeightUnits().scale = unitsWeight.getIntValue();

		// If Prefs is loaded before the app settings report InitializationState.DONE, the block
		// still completes. It only logs an error with a fresh Exception, whose stack trace shows
		// the call chain that triggered the early load.
		if (AppContextHolder.getApp().getSettings().getInitState() != InitializationState.DONE) {
			Exception exception = new Exception();
			LogCategory errorCategory = LogCategory.GENERAL;
			// Error logging is gated like the debug line, here at level priority 6 or lower.
			if (errorCategory.level.priority <= 6) {
				ILogger logger = Logger.instance;
				(logger == null ? LoggerDefault.INSTANCE : logger)
						.logE(Logger.tag(errorCategory, null), "INIT finished (init too early!)", exception);
			}
		}
		stopWatch.logElapsed(stopWatch.elapsedMillis(), "Prefs, INIT finished");
	}

	/**
	 * Locations come from Google's fused provider, which asks for its high-accuracy mode; tracks
	 * recorded so are tagged by it.
	 */
	public static PrefBoolean getHighAccuracyPref() {
		// Returns the same object as the useGoogleLocationServices field, so its default and
		// enabled state follow Play services availability at initialization.
		return useGoogleLocationServices;
	}

	public static PrefBoolean getBooleanPref16() {
		// gpsFlightSwitch calls this during class initialization. If PrefFactory(16) yields
		// anything but a PrefBoolean, the cast fails there and Prefs fails to initialize.
		return (PrefBoolean) prefHolder16.getValue();
	}

	public static PrefBoolean getBooleanPref28() {
		// Backs getMapRotationPref and the recordNearRecording field, which calls it during class
		// initialization.
		return (PrefBoolean) prefHolder28.getValue();
	}

	public static PrefBoolean getBooleanSetting22() {
		return (PrefBoolean) settingsHolder22.getValue();
	}

	/**
	 * The settings that screens follow while they are shown, as flows (the immersive mode that
	 * the dashboard overlay and the track editor apply).
	 */
	public static ScreenSettings getSettings() {
		// Returns the ScreenSettings singleton directly; no holder is involved.
		return ScreenSettings.INSTANCE;
	}

	public static PrefInteger getIntegerSetting28() {
		return (PrefInteger) settingsHolder28.getValue();
	}

	public static PrefBoolean getBooleanGeneral1() {
		return (PrefBoolean) generalHolder1.getValue();
	}

	public static PrefSetDirectory getDirectoryR() {
		return (PrefSetDirectory) generalHolder3.getValue();
	}

	public static PrefSetDirectory getDirectoryS() {
		return (PrefSetDirectory) generalHolder4.getValue();
	}

	public static PrefSetDirectory getDirectoryT() {
		return (PrefSetDirectory) generalHolder5.getValue();
	}

	public static PrefSetDirectory getDirectoryU() {
		return (PrefSetDirectory) generalHolder6.getValue();
	}

	public static PrefSetDirectory getDirectoryW() {
		return (PrefSetDirectory) prefHolder17.getValue();
	}

	public static PrefSetDirectory getDirectoryX() {
		return (PrefSetDirectory) prefHolder18.getValue();
	}

	public static PrefSetDirectory getDirectoryY() {
		return (PrefSetDirectory) prefHolder19.getValue();
	}

	public static PrefSetDirectory getDirectoryV() {
		return (PrefSetDirectory) prefHolder15.getValue();
	}

	public static PrefFunctionsPanel getFunctionsPanel() {
		return (PrefFunctionsPanel) functionsPanelHolder.getValue();
	}

	public static PrefAutoZoom getAutoZoom() {
		return (PrefAutoZoom) autoZoomHolder.getValue();
	}

	/** The fixed directories of the application storage, such as its data directory. */
	public static AppStorage getStorage() {
		// Returns the AppStorage singleton, which is not a preference object.
		return AppStorage.INSTANCE;
	}

	public static PrefMapVectorV4Theme getVectorTheme() {
		// mapSourceLandscape calls this during class initialization, so vectorThemeHolder has
		// already been read once before any outside caller arrives.
		return (PrefMapVectorV4Theme) vectorThemeHolder.getValue();
	}

	/** The vector map theme ({@link #getVectorTheme()}), under the name the API task handler uses. */
	public static PrefMapVectorV4Theme getMapVectorTheme() {
		return getVectorTheme();
	}

	/**
	 * The map rotation switch (KEY_MAP_ENABLE_ROTATION, {@link #getBooleanPref28()}), under the name
	 * the API task handler's "map_rotate" action turns on, off or toggles.
	 */
	public static PrefBoolean getMapRotationPref() {
		return getBooleanPref28();
	}

	public static PrefBoolean getBooleanSetting8() {
		// Reads the same holder that the static block read to set isUploadWifiOnly and
		// syncOnlyOverWifi.
		return (PrefBoolean) settingsHolder8.getValue();
	}

	/** The "upload content over Wi-Fi only" preference, under the name the remote settings read. */
	public static PrefBoolean getWifiOnlyUpload() {
		return getBooleanSetting8();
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

	public static PrefList getList() {
		return (PrefList) settingsHolder18.getValue();
	}

	public static PrefBoolean getBooleanSetting19() {
		// pointTrackSize calls this during class initialization.
		return (PrefBoolean) settingsHolder19.getValue();
	}

	/**
	 * Enables or disables the settings in settingsHolder0 and settingsHolder1 together, based on
	 * appLanguageProvider, then lets the main screen (if one is open) refresh its features through
	 * its FeatureManager.
	 */
	public static void applyLocaleAndUnits() {
		// The provider's result is cast to Boolean and unboxed, so a null result throws
		// NullPointerException. The one value is then applied to both settings, so they end with
		// the same enabled state.
		boolean booleanValue = (Boolean) appLanguageProvider.invoke();
		((PrefList) settingsHolder0.getValue()).setEnabled2(booleanValue);
		((PrefString) settingsHolder1.getValue()).setEnabled2(booleanValue);
		// The main screen then refreshes its features (panels), as AppPrefs.applyAutoHideSettings
		// does after the same two settings change. Without a main screen there is nothing to refresh.
		MainActivityBase mainActivity = AppContextHolder.getFallbackActivity();
		if (mainActivity != null) {
			mainActivity.getFeatureManager().updateFeatures();
		}
	}

	public static void updateFirstDayOfWeek() {
		// Derives the pace scale from the speed scale already in FormatUtils: speed scale 1 gives
		// pace 1, 2 gives 2, and any other value, such as 0 or 5, gives 0. It reads and writes
		// only these two scales, so callers must set the speed scale first.
		int scale = FormatUtils.getSpeedUnits().scale;
		if (scale != 1) {
			if (scale != 2) {
				FormatUtils.getPaceUnits().scale = 0;
			} else {
				FormatUtils.getPaceUnits().scale = 2;
			}
		} else {
			FormatUtils.getPaceUnits().scale = 1;
		}

	}

	/**
	 * Recording of NMEA sentences (KEY_S_GPS_RECORD_NMEA: never, with the track record, always):
	 * the preference that gpsSkyHolder holds, under the name the track recording service reads.
	 * Declared after the static block, so it gets the holder already built.
	 */
	public static final LazyValue gpsRecordNmea = gpsSkyHolder;

	/**
	 * The main screen warns when the map is out of the offline LoMaps coverage
	 * (KEY_B_SHOW_OFFLINE_DIALOG, default on): the top panel's coverage alert and its dialog.
	 */
	public static final PrefBoolean showOfflineDialog = new PrefBoolean("KEY_B_SHOW_OFFLINE_DIALOG", true);

	/**
	 * Grouping (clustering) of nearby points on the map, as the point layers read it: the POI
	 * grouping switch (KEY_B_MAP_ENABLE_POI_GROUPING).
	 */
	public static final PrefMapPoiGrouping clusterPoints = mapPoiGrouping;

	/**
	 * Labels of points on the map, as the point layers read them: the point label settings
	 * (labels mode never / on hover / always, and the GPS point's altitude).
	 */
	public static final PrefMapPointPopup pointLabels = mapPointPopup;

	/**
	 * Custom size of the point icons of the DrariNo style (PrefFactory(27), prefHolder27); it
	 * falls back to {@link #pointsScale} unless a custom size is set.
	 */
	public static final kotlin.Lazy<com.dradenia.locus.settings.values.PrefMapDrariNoSize> drariNoSize =
			kotlin.LazyKt.lazy(() -> (com.dradenia.locus.settings.values.PrefMapDrariNoSize) prefHolder27.getValue());

	/** Scale of point icons on the map, in percent (KEY_I_MAP_ITEMS_ICONS_SCALE). */
	public static final PrefMapItemsIconsScale pointsScale = mapItemsIconsScale;

	/**
	 * Track distance markers (PREF_B_TRACK_DISTANCE_MARKERS, settingsHolder19, as
	 * {@link #getBooleanSetting19()} reads it): the presets' "points & tracks" row.
	 */
	public static final PrefBoolean pointTrackSize = getBooleanSetting19();

	/**
	 * Centering of the map on the location (KEY_B_MAP_CENTERING, prefHolder16, as
	 * {@link #getBooleanPref16()} reads it): a switch the navigation presets turn on.
	 */
	public static final PrefBoolean gpsFlightSwitch = getBooleanPref16();

	/**
	 * Rotation of the map (KEY_MAP_ENABLE_ROTATION, prefHolder28, as {@link #getBooleanPref28()}
	 * reads it): a switch the navigation presets turn on.
	 */
	public static final PrefBoolean recordNearRecording = getBooleanPref28();

	/** The theme of the vector maps (vectorThemeHolder, as {@link #getVectorTheme()} reads it). */
	public static final PrefMapVectorV4Theme mapSourceLandscape = getVectorTheme();
}
