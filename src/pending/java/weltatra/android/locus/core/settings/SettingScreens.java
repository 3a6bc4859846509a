/*
 * Builds the app's settings interface as a tree of preference screens, showing either one section
 * or all of them depending on an int "type" extra on the launching intent. onCreate stores that
 * extra in the type field, then createPreferences either calls one section builder or nests every
 * builder's screen under a fresh root screen. Each builder makes a titled screen and adds
 * categories in the order they will be displayed. It fills them through SettingItems helpers or
 * the activity's own list and checkbox factories, and returns the screen passed through init.
 * After the tree is built, onKeyChanged reacts when a few specific keys are edited.
 */
package weltatra.android.locus.core.settings;

import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import weltatra.android.gui.extension.CustomPreferenceActivity;
import weltatra.android.locus.core.R;
import weltatra.android.settings.SettingItems;
import weltatra.android.utils.Const;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

public class SettingScreens extends CustomPreferenceActivity {
	
	/**
	 * Tag passed to Logger so failures in onCreate can be traced to this activity.
	 */
	private static String TAG = "SettingScreens";
	
	/**
	 * Accepted values of the "type" intent extra: each TYPE_ONLY constant selects one section
	 * builder, and TYPE_ALL selects the full tree.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_ONLY_SCREEN = 1;
	public static final int TYPE_ONLY_MAP = 2;
	public static final int TYPE_ONLY_LOCALE = 3;
	public static final int TYPE_ONLY_TRACK = 4;
	public static final int TYPE_ONLY_GPS = 5;
	public static final int TYPE_ONLY_GUIDING = 6;
	
	/**
	 * Written once in onCreate and read by createPreferences, so it must be set before that call.
	 */
	private int type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.settings);
		
		try {
			// A launching intent without the extra gets TYPE_ALL, so the plain settings entry
			// shows every section.
			type = getIntent().getIntExtra("type", TYPE_ALL);
			setPreferenceScreen(createPreferences());
		} catch (Exception e) {
			Logger.e(TAG, "onCreate(), e:" + e.toString());
		}
	}
	
	@Override
	public void onKeyChanged(String key) {
		// Keys are compared as exact strings; a change to fullscreen or to map icon size is not
		// applied in place but flagged through setNeedRestart.
		if (key.equals("KEY_B_FULLSCREEN") || key.equals(Settings.KEY_S_MAP_ICONS_SIZE)) {
			setNeedRestart();
		} else if (key.equals("KEY_S_HIGHLIGHT")) {
			Settings.enableWakeLock(false);
		}
		
		// A separate if rather than another branch of the chain above, so it is checked for every
		// changed key.
		if (key.equals("KEY_S_GPS_ALTITUDE_MANUAL_CORRECTION"))
			Settings.setAltitudeCorrection();
	}
	
	public PreferenceScreen createPreferences() {
		PreferenceScreen screen;
		// Any value outside 1 to 6, such as 7 or -1, misses every branch and falls to the else, so
		// the full tree is built.
		if (type == TYPE_ONLY_SCREEN)
			screen = createPreferenceScreen(this);
		else if (type == TYPE_ONLY_MAP)
			screen = createPreferenceMap(this);
		else if (type == TYPE_ONLY_LOCALE)
			screen = createPreferenceLocale(this);
		else if (type == TYPE_ONLY_TRACK)
			screen = createPreferenceTrack(this);
		else if (type == TYPE_ONLY_GPS)
			screen = createPreferenceGps(this);
		else if (type == TYPE_ONLY_GUIDING)
			screen = createPreferenceGuiding(this);
		else {
			// The misc section is reachable only here, because no TYPE_ONLY constant selects it;
			// the order of these addPreference calls is the order the sections appear.
			screen = getPreferenceManager().createPreferenceScreen(this);
			screen.addPreference(createPreferenceScreen(this));
			screen.addPreference(createPreferenceMap(this));
			screen.addPreference(createPreferenceLocale(this));
			screen.addPreference(createPreferenceTrack(this));
			screen.addPreference(createPreferenceGps(this));
			screen.addPreference(createPreferenceGuiding(this));
			screen.addPreference(createPreferenceMisc(this));
		}
		return screen;
	}
	
	/**
	 * Static, so another CustomPreferenceActivity can embed this section; root supplies the
	 * strings and preference factories, and the two-argument createPreferenceScreen call below is
	 * a different overload from this one.
	 */
	public static PreferenceScreen createPreferenceScreen(CustomPreferenceActivity root) {
		PreferenceScreen psGlobal = createPreferenceScreen(root, R.string.pref_global);
		PreferenceCategory pcScreen = addNewPreferenceCategory(root, R.string.pref_screen, psGlobal);
		PreferenceCategory pcMenu = addNewPreferenceCategory(root, R.string.pref_menu_hiding, psGlobal);
		
		SettingItems.addPrefFullscreen(root, pcScreen);
		SettingItems.addPrefConfirmOnExit(root, pcScreen);
		SettingItems.addPrefHighlight(root, pcScreen);
		// The advertisement toggle is added only when the pro flag is false.
		if (!Const.STATE_PRO_VERSION)
			SettingItems.addPrefEnableAdvertisement(root, pcScreen);

		// labels2 and values2 are parallel arrays: the label at index i is shown for the stored
		// value at index i, so both must keep the same length and order; for example, choosing the
		// portrait label stores "1".
		CharSequence[] labels2 = new CharSequence[3];
		labels2[0] = root.getString(R.string.pref_map_screen_lock_orientation_system);
		labels2[1] = root.getString(R.string.pref_map_screen_lock_orientation_portrait);
		labels2[2] = root.getString(R.string.pref_map_screen_lock_orientation_landscape);
		CharSequence[] values2 = new CharSequence[3];
		values2[0] = Settings.VALUE_MAP_SCREEN_LOCK_ORIENTATION_SYSTEM;
		values2[1] = Settings.VALUE_MAP_SCREEN_LOCK_ORIENTATION_PORTRAIT;
		values2[2] = Settings.VALUE_MAP_SCREEN_LOCK_ORIENTATION_LANDSCAPE;
		// The default is passed as the SYSTEM value, which is the same "0" that Settings declares
		// as this key's default.
		root.addListPreference(pcScreen, R.string.pref_map_screen_lock_orientation,
				R.string.pref_map_screen_lock_orientation_desc, Settings.KEY_S_MAP_SCREEN_LOCK_ORIENTATION,
				Settings.VALUE_MAP_SCREEN_LOCK_ORIENTATION_SYSTEM, labels2, values2);
		
		root.addCheckBoxPreference(pcMenu, R.string.pref_menu_top_panel_hide, 
				R.string.pref_menu_top_panel_hide_desc, Settings.KEY_B_MENU_TOP_PANEL_HIDE,
				Settings.DEFAULT_MENU_TOP_PANEL_HIDE);
		root.addCheckBoxPreference(pcMenu, R.string.pref_menu_bottom_panel_hide, 
				R.string.pref_menu_bottom_panel_hide_desc, Settings.KEY_B_MENU_BOTTOM_PANEL_HIDE,
				Settings.DEFAULT_MENU_BOTTOM_PANEL_HIDE);
		
		// Same parallel rule as above: the default NEVER is "2", so the third label, the
		// never-hide text, is preselected.
		CharSequence[] labels = { 
				root.getString(R.string.pref_menu_right_panel_hide_always),
				root.getString(R.string.pref_menu_right_panel_hide_hide), 
				root.getString(R.string.pref_menu_right_panel_hide_never) };
		CharSequence[] values = { 
				Settings.VALUE_MENU_RIGHT_PANEL_HIDE_ALWAYS, 
				Settings.VALUE_MENU_RIGHT_PANEL_HIDE_HIDE, 
				Settings.VALUE_MENU_RIGHT_PANEL_HIDE_NEVER };
		root.addListPreference(pcMenu, R.string.pref_menu_right_panel_hide,
				R.string.pref_menu_right_panel_hide_desc, Settings.KEY_S_MENU_RIGHT_PANEL_HIDE,
				Settings.DEFAULT_MENU_RIGHT_PANEL_HIDE, labels, values);
		
		return init(psGlobal);
	}
	
	/**
	 * Static like the global section, so it can be embedded from another activity.
	 */
	public static PreferenceScreen createPreferenceMap(CustomPreferenceActivity root) {
		PreferenceScreen psMap = createPreferenceScreen(root, R.string.pref_map);
		PreferenceCategory pcProp = addNewPreferenceCategory(root, R.string.map_objects, psMap);
		PreferenceCategory pcAdvanced = addNewPreferenceCategory(root, R.string.pref_advanced_settings, psMap);
		
		SettingItems.addPrefMapShowCenterCross(root, pcProp);
		SettingItems.addPrefMapShowAccuracyCircle(root, pcProp);
		SettingItems.addPrefMapShowScale(root, pcProp);		
		// Four labels paired by position with the values "0" to "3"; editing this key triggers
		// setNeedRestart in onKeyChanged.
		CharSequence[] labels1 = { root.getString(R.string.pref_map_icons_size_small),
				root.getString(R.string.pref_map_icons_size_medium),
				root.getString(R.string.pref_map_icons_size_big),
				root.getString(R.string.pref_map_icons_size_huge) };
		CharSequence[] values1 = { 
				Settings.VALUE_MAP_ICONS_SIZE_SMALL, 
				Settings.VALUE_MAP_ICONS_SIZE_MEDIUM, 
				Settings.VALUE_MAP_ICONS_SIZE_BIG,
				Settings.VALUE_MAP_ICONS_SIZE_HUGE };
		root.addListPreference(pcProp, R.string.pref_map_icons_size,
				R.string.pref_map_icons_size_desc, Settings.KEY_S_MAP_ICONS_SIZE,
				Settings.DEFAULT_MAP_ICONS_SIZE, labels1, values1);
		SettingItems.addPrefMapItemShowLabel(root, pcProp);
		SettingItems.addPrefMapItemLabelColorInverse(root, pcProp);
		
		SettingItems.addPrefMapOfflineMode(root, pcAdvanced);
		SettingItems.addPrefMapSimpleMultiTouch(root, pcAdvanced);
		SettingItems.addPrefMapDoubleSized(root, pcAdvanced);
		SettingItems.addPrefMapRotateAngleModifierPortrait(root, pcAdvanced);
		SettingItems.addPrefMapRotateAngleModifierLandscape(root, pcAdvanced);
		
		return init(psMap);
	}
	
	/**
	 * An instance method that still builds everything from root alone, so passing a different
	 * activity works the same way.
	 */
	public PreferenceScreen createPreferenceTrack(CustomPreferenceActivity root) {
		PreferenceScreen psTrack = createPreferenceScreen(root, R.string.pref_track);
		PreferenceCategory pcRecord = addNewPreferenceCategory(root, R.string.pref_track_rec, psTrack);
		PreferenceCategory pcTrack = addNewPreferenceCategory(root, R.string.pref_track_def, psTrack);
		
		SettingItems.addPrefTrackRecMinDist(root, pcRecord);
		SettingItems.addPrefTrackRecMinTime(root, pcRecord);
		SettingItems.addPrefTrackRecMaxAccuracy(root, pcRecord);
		SettingItems.addPrefTrackRecMovingOnly(root, pcRecord);
		SettingItems.addPrefTrackRecColor(root, pcRecord);
		SettingItems.addPrefTrackRecWidth(root, pcRecord);
		SettingItems.addPrefTrackRecWidthUnits(root, pcRecord);
		
		SettingItems.addPrefTrackDefColor(root, pcTrack);
		SettingItems.addPrefTrackDefWidth(root, pcTrack);
		
		return init(psTrack);
	}
	
	public PreferenceScreen createPreferenceLocale(CustomPreferenceActivity root) {
		PreferenceScreen psLocale = createPreferenceScreen(root, R.string.pref_locale);
		// The unit items all go into one category.
		PreferenceCategory pcLocale = addNewPreferenceCategory(root, R.string.pref_units, psLocale);
		
		SettingItems.addPrefUnitsCooType(root, pcLocale);
        SettingItems.addPrefUnitsCooLatLon(root, pcLocale);
        SettingItems.addPrefUnitsLength(root, pcLocale);
        SettingItems.addPrefUnitsAltitude(root, pcLocale);
        SettingItems.addPrefUnitsSpeed(root, pcLocale);
        SettingItems.addPrefUnitsAngle(root, pcLocale);
		
		return init(psLocale);
	}
	
	public PreferenceScreen createPreferenceGps(CustomPreferenceActivity root) {
		PreferenceScreen psGps = createPreferenceScreen(root, R.string.gps);
		PreferenceCategory pcGlobal = addNewPreferenceCategory(root, R.string.pref_global, psGps);
		// Categories appear in creation order, so when this check passes the Bluetooth category
		// sits between the global and altitude categories.
		if (Utils.isAndroid201OrMore()) {
			PreferenceCategory pcBluetooth = addNewPreferenceCategory(root, R.string.pref_gps_bluetooth, psGps);
			SettingItems.addPrefGpsBluetooth(root, pcBluetooth);
		}
		PreferenceCategory pcAltitude = addNewPreferenceCategory(root, R.string.pref_gps_altitude, psGps);
		PreferenceCategory pcSkyplot = addNewPreferenceCategory(root, R.string.pref_gps_skyplot, psGps);

		SettingItems.addPrefGpsMinTime(root, pcGlobal);
        SettingItems.addPrefGpsRecordNmea(root, pcGlobal);
		SettingItems.addPrefGpsAltitudeManualCorrection(root, pcAltitude);
		// Only the mode item depends on this check; the skyplot category is always created and
		// always gets the additional-info item, so it is never empty.
		if (Utils.isAndroid16OrMore()) {
			SettingItems.addPrefGpsSkyplotMode(root, pcSkyplot);
		}
		SettingItems.addPrefGpsSkyplotAdditionalInfo(root, pcSkyplot);
		
		return init(psGps);
	}
	
	public PreferenceScreen createPreferenceGuiding(CustomPreferenceActivity root) {
		PreferenceScreen psGuiding = createPreferenceScreen(root, R.string.pref_guiding);
		PreferenceCategory pcGlobal = addNewPreferenceCategory(root, R.string.pref_global, psGuiding);
		PreferenceCategory pcMap = addNewPreferenceCategory(root, R.string.pref_map, psGuiding);
		
		SettingItems.addPrefGuidingCompassSounds(root, pcGlobal);
        SettingItems.addPrefGuidingSetPassed(root, pcGlobal);
		SettingItems.addPrefGuidingDisableGps(root, pcGlobal);
		SettingItems.addPrefGuidingScreenExternal(root, pcGlobal);
		
		SettingItems.addPrefGuidingDrawDistance(root, pcMap);
		SettingItems.addPrefGuidingDrawAzimuth(root, pcMap);
		SettingItems.addPrefGuidingDrawColor(root, pcMap);
		SettingItems.addPrefGuidingDrawFontSize(root, pcMap);
		
		return init(psGuiding);
	}
	
	/**
	 * Private and called only from the TYPE_ALL branch of createPreferences; it holds a single
	 * cache-clearing item.
	 */
	private PreferenceScreen createPreferenceMisc(CustomPreferenceActivity root) {
		PreferenceScreen psMisc = createPreferenceScreen(root, R.string.pref_misc);
		PreferenceCategory pcGlobal = addNewPreferenceCategory(root, R.string.pref_global, psMisc);
		
		SettingItems.addPrefClearCache(root, pcGlobal);
		
		return init(psMisc);
	}  
}
