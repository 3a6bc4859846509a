/*
 * Builds the entries of the settings screen: each static method adds one preference (checkbox,
 * edit text, list, color, or a clickable screen) to the given category through the
 * CustomPreferenceActivity helpers, under a fixed storage key and default value. Most entries
 * attach a change listener that parses the new value and either copies it into a static field of
 * SettingValues or calls a map component, then returns true so Android stores the value, or false
 * to reject it. Some listeners only raise a restart flag on the activity instead. The methods
 * share no state with each other, so callers pick which entries appear by choosing which methods
 * to call.
 */
package weltatra.android.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.View;

import weltatra.android.R;
import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.CustomPreferenceActivity;
import weltatra.android.gui.extension.UtilsGUI;
import weltatra.android.maps.MapContentZoom;
import weltatra.android.maps.MapScreenView;
import weltatra.android.maps.mapItems.MyPositionMapItem;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Utils;

/**
 * Only static methods, no instance state. Keys here follow a prefix pattern: KEY_B_ for
 * checkboxes, KEY_S_ for edit-text and list entries whose stored values are strings, and KEY_I_
 * for color entries.
 */
public class SettingItems {

	/**
	 * Changing this checkbox applies nothing at once; it only raises the activity's needRestart
	 * flag. The activity parameter is final so the anonymous listener can capture it.
	 */
	public static void addPrefEnableAdvertisement(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_enable_advertisment, R.string.pref_enable_advertisment_desc, "KEY_B_ENABLE_ADVERTISEMENT", true, 
				new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Raised on every change, including toggling back to the earlier state, because
				// the listener never compares against the old value.
				activity.needRestart = true;
				return true;
			}
		});
	}

	/**
	 * A plain checkbox with no listener, so a change is only stored under KEY_B_FULLSCREEN and no
	 * in-memory field is updated here.
	 */
	public static void addPrefFullscreen(CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_fullscreen, R.string.pref_fullscreen_desc, "KEY_B_FULLSCREEN", false);
	}

	public static void addPrefHighlight(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// modesText and modesValue are parallel arrays: the row at index i shows modesText[i] and
		// stores modesValue[i], so picking the second label stores "1". Both arrays must keep the
		// same length and order.
		CharSequence[] modesText = new CharSequence[] { Loc.get(R.string.pref_highlight_off_text), Loc.get(R.string.pref_highlight_only_gps_text), Loc.get(R.string.pref_highlight_always_text) };
		CharSequence[] modesValue = new CharSequence[] { "0", "1", "2" };

		// Default "0" matches the first label, the off mode.
		activity.addListPreference(parent, R.string.pref_highlight, R.string.pref_highlight_desc, "KEY_S_HIGHLIGHT", "0",
				modesText, modesValue);
	}

	public static void addPrefConfirmOnExit(CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_confirm_on_exit, R.string.pref_confirm_on_exit_desc, "KEY_B_CONFIRM_ON_EXIT", true);
	}

	public static void addPrefGpsSkyplotMode(CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_gps_skyplot_3d_mode, R.string.pref_gps_skyplot_3d_mode_desc, "KEY_B_GPS_SKYPLOT_3D_MODE", false);
	}

	public static void addPrefGpsSkyplotAdditionalInfo(CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_gps_skyplot_additional_info, R.string.pref_gps_skyplot_additional_info_desc, "KEY_B_GPS_SKYPLOT_ADDITIONAL_INFO", false);
	}

	public static void addPrefGpsAltitudeManualCorrection(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// The signed and decimal flags let the keyboard accept input such as "-12.5". No listener
		// is attached, so any text the field accepts is stored as typed.
		activity.addEditTextPreference(parent, R.string.pref_gps_altitude_manual_correction, R.string.pref_gps_altitude_manual_correction_desc, "KEY_S_GPS_ALTITUDE_MANUAL_CORRECTION", Settings.DEFAULT_GPS_ALTITUDE_MANUAL_CORRECTION, InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	
	public static void addPrefGpsBluetooth(CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_gps_bluetooth, R.string.pref_gps_bluetooth_desc, "KEY_B_GPS_BLUETOOTH_ENABLED", false);
	}

	/**
	 * The activity is final because the listener captures it to set needGpsRestart.
	 */
	public static void addPrefGpsMinTime(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addEditTextPreference(parent, R.string.pref_gps_min_time, R.string.pref_gps_min_time_desc, 
				"KEY_S_GPS_MIN_TIME_NOTIFICATION", "0", InputType.TYPE_CLASS_NUMBER, 
				new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Accepts zero or more. "0" or "30" are copied into GPS_MIN_TIME and flag a GPS
				// restart. "-1" returns false, so Android keeps the old stored value and neither
				// the field nor the flag changes.
				int value = Utils.parseInt(newValue);
				if (value >= 0) {
					SettingValues.GPS_MIN_TIME = value;
					activity.needGpsRestart = true;
					return true;
				}
				return false;
			}
		});
	}
	
	public static void addPrefGpsRecordNmea(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		//only for android 2.0.1+ 
        if (Utils.isAndroid201OrMore()) {
			// Three labels matched by index to the values 0, 1 and 2 below, so "never" stores "0"
			// and "always" stores "2".
			CharSequence[] modesText = new CharSequence[] {Loc.get(R.string.never), Loc.get(R.string.track_record), Loc.get(R.string.always)}; 
			CharSequence[] modesValue = new CharSequence[] {String.valueOf(0), String.valueOf(1), String.valueOf(2)}; 
			
			// On platforms below the version check nothing is added, so the entry is absent and
			// GPS_RECORD_NMEA is never updated from this screen.
			activity.addListPreference(parent, R.string.pref_gps_record_nmea, R.string.pref_gps_record_nmea_desc, "KEY_S_GPS_RECORD_NMEA", Settings.DEFAULT_GPS_RECORD_NMEA, modesText, modesValue, new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The stored list value is a string such as "1", turned back into an int for
					// the field. Every choice is accepted.
					SettingValues.GPS_RECORD_NMEA = Utils.parseInt(newValue);
					return true;
				}
			});
		}
	}

	public static void addPrefGuidingCompassSounds(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_guiding_compass_sounds, R.string.pref_guiding_compass_sounds_desc, 
				"KEY_B_GUIDING_COMPASS_SOUNDS", false, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Checkbox listeners get the new checked state as newValue; its boolean form goes
				// into the SettingValues field before returning true, so the field and the stored
				// value change together.
				SettingValues.GUIDING_SOUNDS = Utils.parseBoolean(newValue);
				return true;
			}
		});
	}

	public static void addPrefGuidingScreenExternal(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// No listener, so only the stored value under its key changes.
		activity.addCheckBoxPreference(parent, R.string.pref_guiding_screen_external, R.string.pref_guiding_screen_external_desc, "KEY_B_GUIDING_SCREEN_EXTERNAL", false);
	}

	public static void addPrefGuidingDrawAzimuth(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_guiding_draw_azimuth, R.string.pref_guiding_draw_azimuth_desc, "KEY_B_GUIDING_DRAW_AZIMUTH", false, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.GUIDING_DRAW_AZIMUTH = Utils.parseBoolean(newValue);
				return true;
			}
		});
	}

	public static void addPrefGuidingDrawDistance(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_guiding_draw_distance, R.string.pref_guiding_draw_distance_desc, "KEY_B_GUIDING_DRAW_DISTANCE", true, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.GUIDING_DRAW_DISTANCE = Utils.parseBoolean(newValue);
				return true;
			}
		});
	}

	public static void addPrefGuidingDrawColor(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Color entries keep the value under a KEY_I_ key with a default from Settings. The
		// listener parses newValue as an int into GUIDING_DRAW_COLOR.
		activity.addColorPreference(parent, R.string.pref_guiding_draw_color, R.string.pref_guiding_draw_color_desc, "KEY_I_GUIDING_DRAW_COLOR", Settings.DEFAULT_GUIDING_DRAW_COLOR, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.GUIDING_DRAW_COLOR = Utils.parseInt(newValue);
				return true;
			}
		});
	}

	public static void addPrefGuidingDrawFontSize(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// The edit text holds a string. Its default comes from Settings.DEFAULT_GUIDING_DRAW_SIZE,
		// and only digits are offered by the keyboard.
		activity.addEditTextPreference(parent, R.string.pref_guiding_draw_font_size, R.string.pref_guiding_draw_font_size_desc, "KEY_S_GUIDING_DRAW_SIZE", Settings.DEFAULT_GUIDING_DRAW_SIZE, 
				InputType.TYPE_CLASS_NUMBER, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				int value = Utils.parseInt(newValue);
				// The limit is strict: "5" is rejected and the old size stays, while "6" is
				// accepted and copied into GUIDING_DRAW_FONT_SIZE.
				if (value > 5) {
					SettingValues.GUIDING_DRAW_FONT_SIZE = value;
					return true;
				}
				return false;
			}
		});
	}

	public static void addPrefGuidingDisableGps(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_guiding_disable_gps, R.string.pref_guiding_disable_gps_desc, "KEY_B_GUIDING_DISABLE_GPS", false, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.GUIDING_DISABLE_GPS = Utils.parseBoolean(newValue);
				return true;
			}
		});
	}

	public static void addPrefGuidingSetPassed(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Default "100". Only whole unsigned numbers can be typed.
		activity.addEditTextPreference(parent, R.string.pref_guiding_set_passed, R.string.pref_guiding_set_passed_desc, "KEY_S_GUIDING_WALKED_POINT_DISTANCE", "100", InputType.TYPE_CLASS_NUMBER, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				int value = Utils.parseInt(newValue);
				// Same strict limit as the font size: "5" returns false and keeps the stored
				// value, while "6" is stored and copied into GUIDING_PASS_POINT.
				if (value > 5) {
					SettingValues.GUIDING_PASS_POINT = value;
					return true;
				}
				return false;
			}
		});
	}

	public static void addPrefMapDoubleSized(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_map_double_sized, R.string.pref_map_double_sized_desc, "KEY_B_MAP_DOUBLE_SIZED", false,
				new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				// Boolean.valueOf(String) yields true only for "true" in any case, so a Boolean
				// newValue maps to its own state and any other object maps to false.
				MapContentZoom.setMapMultipleScale(Boolean.valueOf(String.valueOf(newValue)));
				// The map content is repainted right after the scale changes, so the new size
				// shows without waiting for another redraw.
				A.getMapContent().repaint(); 
				return true;
			}
		});
	}

	public static void addPrefMapRotateAngleModifierPortrait(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// TYPE_CLASS_NUMBER without the signed or decimal flags limits the keyboard to whole
		// unsigned numbers. The listener ignores newValue, only clears MapScreenView's rotate
		// modifiers, and accepts every input.
		activity.addEditTextPreference(parent, R.string.pref_map_rotate_angle_portrait, R.string.pref_map_rotate_angle_portrait_desc, "KEY_S_MAP_ROTATE_ANGLE_PORTRAIT", "0", InputType.TYPE_CLASS_NUMBER, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				//reset modifiers
				MapScreenView.clearRotateModifiers();
				return true;
			}
		});
	}

	public static void addPrefMapRotateAngleModifierLandscape(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Handled the same way as the portrait entry, under its own key. Changing either angle
		// clears the same modifiers.
		activity.addEditTextPreference(parent, R.string.pref_map_rotate_angle_landscape, R.string.pref_map_rotate_angle_landscape_desc, "KEY_S_MAP_ROTATE_ANGLE_LANDSCAPE", "0", InputType.TYPE_CLASS_NUMBER, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				//reset modifiers
				MapScreenView.clearRotateModifiers();
				return true;
			}
		});
	}

	public static void addPrefMapShowCenterCross(CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_map_show_center_cross, R.string.pref_map_show_center_cross_desc, "KEY_B_MAP_SHOW_CENTER_CROSS", true, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// This value goes to MyPositionMapItem rather than to SettingValues. The default
				// is true, so the cross is drawn until it is turned off.
				MyPositionMapItem.setDrawCenterCross(Utils.parseBoolean(newValue));
				return true;
			}
		});
	}

	public static void addPrefMapShowScale(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// The default comes from Settings, so the checkbox and SettingValues.MAP_SHOW_SCALE share
		// one source for the initial state.
		activity.addCheckBoxPreference(parent, R.string.pref_map_show_scale, R.string.pref_map_show_scale_desc, "KEY_B_MAP_SHOW_SCALE", Settings.DEFAULT_MAP_SHOW_SCALE, new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.MAP_SHOW_SCALE = Utils.parseBoolean(newValue);
				return true;
			}
		});
	}

	public static void addPrefMapItemShowLabel(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// The labels map by index to 0, 1 and 2: never, on hover, and always.
		CharSequence[] modesText = new CharSequence[] {Loc.get(R.string.never), Loc.get(R.string.on_hower), Loc.get(R.string.always)}; 
		CharSequence[] modesValue = new CharSequence[] {String.valueOf(0), String.valueOf(1), String.valueOf(2)}; 
		
		activity.addListPreference(parent, R.string.pref_map_item_show_label, R.string.pref_map_item_show_label_desc, "KEY_S_MAP_ITEM_SHOW_LABEL", Settings.DEFAULT_MAP_ITEM_SHOW_LABEL, modesText, modesValue, new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The stored string, for example "2", is parsed back into MAP_ITEM_SHOW_LABEL. All
				// three choices are accepted.
				SettingValues.MAP_ITEM_SHOW_LABEL = Utils.parseInt(newValue);
				return true;
			}
		});
	}

	public static void addPrefMapItemLabelColorInverse(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// The key string is the name the value is stored under. It is matched exactly, so it must
		// stay as written for stored values to be found.
		activity.addCheckBoxPreference(parent, R.string.pref_map_item_label_color_inverse, R.string.pref_map_item_label_color_inverse_desc,
				"KEY_B_MAP_ITEM_LABEL_COLOR_INVERZE", false, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.MAP_ITEM_INVERT_LABEL_COLOR = Utils.parseBoolean(newValue);
				return true;
			}
		});
	}
	
	public static void addPrefMapOfflineMode(CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_map_offline_mode_for_online_maps, R.string.pref_map_offline_mode_for_online_maps_desc, "KEY_B_MAP_OFFLINE_MODE_FOR_ONLINE_MAPS", false, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				// The flag is set before the tile cache is cleared, so tiles loaded after the
				// clear already see the new mode.
				SettingValues.MAP_OFFLINE_MODE = Utils.parseBoolean(newValue);
				A.getTileCache().clearCache();
				return true;
			}
		});
	}

	public static void addPrefMapSimpleMultiTouch(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Default from Settings. The listener copies the boolean into MAP_SIMPLE_MULTI_TOUCH.
		activity.addCheckBoxPreference(parent, R.string.pref_map_simple_multi_touch, R.string.pref_map_simple_multi_touch_desc, "KEY_B_MAP_SIMPLE_MULTI_TOUCH", Settings.DEFAULT_MAP_SIMPLE_MULTI_TOUCH, 
				new OnPreferenceChangeListener() {
					
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						SettingValues.MAP_SIMPLE_MULTI_TOUCH = Utils.parseBoolean(newValue);
						return true;
					}
				});
	}
	
	public static void addPrefMapShowAccuracyCircle(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Default false: the accuracy circle is off until the user checks it.
		activity.addCheckBoxPreference(parent, R.string.pref_map_show_accuracy_circle, R.string.pref_map_show_accuracy_circle_desc, "KEY_B_MAP_SHOW_ACCURACY_CIRCLE", false, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.MAP_SHOW_ACCURACY_CIRCLE = Utils.parseBoolean(newValue);
				return true;
			}
		});
	}

	public static void addPrefTrackRecMinTime(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Default "5". Only unsigned digits can be typed, yet the listener still checks the range.
		activity.addEditTextPreference(parent, R.string.pref_track_rec_interval_time, R.string.pref_track_rec_interval_time_desc, 
				"KEY_S_TRACK_REC_MIN_STEP_TIME", "5", InputType.TYPE_CLASS_NUMBER, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				int value = Utils.parseInt(newValue);
				// "0" is accepted and stored into TRACK_REC_MIN_STEP_TIME. Any negative value
				// returns false and leaves both the field and the stored value unchanged.
				if (value >= 0) {
					SettingValues.TRACK_REC_MIN_STEP_TIME = value;
					return true;
				}
				return false;
			}
		});
	}

	public static void addPrefTrackRecMinDist(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Default "25". The same non-negative rule applies as for the minimum time.
		activity.addEditTextPreference(parent, R.string.pref_track_rec_interval_dist, R.string.pref_track_rec_interval_dist_desc, 
				"KEY_S_TRACK_REC_MIN_STEP_DIST", "25", InputType.TYPE_CLASS_NUMBER, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				int value = Utils.parseInt(newValue);
				// "0" is accepted; a negative value is rejected and TRACK_REC_MIN_STEP_DIST keeps
				// its old value.
				if (value >= 0) {
					SettingValues.TRACK_REC_MIN_STEP_DIST = value;
					return true;
				}
				return false;
			}
		});
	}

	public static void addPrefTrackRecMaxAccuracy(CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addEditTextPreference(parent, R.string.pref_track_rec_max_accuracy, R.string.pref_track_rec_max_accuracy_desc, 
				"KEY_S_TRACK_REC_MAX_ACCURACY", "250", InputType.TYPE_CLASS_NUMBER, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				int value = Utils.parseInt(newValue);
				// Values below 10 are rejected: "9" returns false, while "10" and the default
				// "250" are accepted into TRACK_REC_MAX_ACCURACY.
				if (value >= 10) {
					SettingValues.TRACK_REC_MAX_ACCURACY = value;
					return true;
				}
				return false;
			}
		});
	}

	public static void addPrefTrackRecMovingOnly(CustomPreferenceActivity activity, PreferenceCategory parent) {
		activity.addCheckBoxPreference(parent, R.string.pref_track_rec_move_only, R.string.pref_track_rec_move_only_desc, "KEY_B_TRACK_REC_MOVING_ONLY", false, new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.TRACK_REC_MOVING_ONLY = Utils.parseBoolean(newValue);
				return true;
			}
		});
	}

	public static void addPrefTrackRecColor(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// The recording color shares its title string with the default track color but uses its
		// own key and default.
		activity.addColorPreference(parent, R.string.pref_track_color, R.string.pref_track_rec_color_desc, "KEY_I_TRACK_REC_COLOR", Settings.DEFAULT_TRACK_REC_COLOR, 
				new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.TRACK_REC_COLOR = Utils.parseInt(newValue);
				return true;
			}
		});
	}

	public static void addPrefTrackRecWidth(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// The int or float default is turned into a string with String.valueOf because the edit
		// text stores text. The decimal flag allows input such as "2.5".
		activity.addEditTextPreference(parent, R.string.pref_track_width, R.string.pref_track_rec_width_desc, 
				"KEY_S_TRACK_REC_WIDTH", String.valueOf(Settings.DEFAULT_TRACK_REC_WIDTH), InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL, 
				new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// parseFloat with no range check, so every parsed value is accepted into
				// TRACK_REC_WIDTH.
				SettingValues.TRACK_REC_WIDTH = Utils.parseFloat(newValue);
				return true;
			}
		});
	}

	public static void addPrefTrackRecWidthUnits(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Labels come from activity.getString here rather than Loc.get.
		CharSequence[] modesText = new CharSequence[] {activity.getString(R.string.pixels), activity.getString(R.string.metres)}; 
		// Values are the decimal form of the GeoFileStyle unit constants, so the stored string
		// parses back to the same constant in TRACK_REC_WIDTH_UNIT.
		CharSequence[] modesValue = new CharSequence[] {String.valueOf(GeoFileStyle.LINE_UNIT_PIXELS), String.valueOf(GeoFileStyle.LINE_UNIT_METRES)}; 
		
		activity.addListPreference(parent, R.string.pref_track_rec_units_width, R.string.pref_track_rec_units_width_desc, "KEY_S_TRACK_REC_WIDTH_UNITS", Settings.DEFAULT_TRACK_REC_WIDTH_UNITS, 
				modesText, modesValue, new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.TRACK_REC_WIDTH_UNIT = Utils.parseInt(newValue);
				return true;
			}
		});
	}

	public static void addPrefTrackDefColor(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Same shape as the recording color entry, with a separate key and a separate Settings
		// default.
		activity.addColorPreference(parent, R.string.pref_track_color, R.string.pref_track_def_color_desc, "KEY_I_TRACK_DEF_COLOR", Settings.DEFAULT_TRACK_DEF_COLOR, 
				new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.TRACK_DEF_COLOR = Utils.parseInt(newValue);
				return true;
			}
		});
	}

	public static void addPrefTrackDefWidth(CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Same width handling as the recording width, under its own key and default.
		activity.addEditTextPreference(parent, R.string.pref_track_width, R.string.pref_track_def_width_desc, 
				"KEY_S_TRACK_DEF_WIDTH", String.valueOf(Settings.DEFAULT_TRACK_DEF_WIDTH), InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL, 
				new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Parsed as a float with no range check, and always accepted into TRACK_DEF_WIDTH.
				SettingValues.TRACK_DEF_WIDTH = Utils.parseFloat(newValue);
				return true;
			}
		});
	}

	public static void addPrefUnitsAngle(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Two choices: index 0 is degrees and index 1 is mil, stored as "0" and "1".
		CharSequence[] modesText = new CharSequence[] {Loc.get(R.string.pref_units_angle_degree), Loc.get(R.string.pref_units_angle_mil)}; 
		CharSequence[] modesValue = new CharSequence[] {String.valueOf(0), String.valueOf(1)}; 
		
		activity.addListPreference(parent, R.string.pref_units_angle, R.string.pref_units_angle_desc, 
				"KEY_S_UNITS_ANGLE", Settings.DEFAULT_UNITS_ANGLE, modesText, modesValue, 
				new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.FORMAT_ANGLE = Utils.parseInt(newValue);
				return true;
			}
		});
	}

	public static void addPrefUnitsCooType(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// These labels are fixed strings, not localized. WGS, UTM and MGRS store "0", "1" and "2".
		CharSequence[] modesText = new CharSequence[] {"WGS", "UTM", "MGRS"}; 
		CharSequence[] modesValue = new CharSequence[] {String.valueOf(0), String.valueOf(1), String.valueOf(2)}; 
		
		activity.addListPreference(parent, R.string.pref_units_coo_type, R.string.pref_units_coo_type_desc, "KEY_S_UNITS_COO_TYPE", Settings.DEFAULT_UNITS_COO_TYPE, 
				modesText, modesValue, new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.FORMAT_COO_TYPE = Utils.parseInt(newValue); 
				return true;
			}
		});
	}

	public static void addPrefUnitsCooLatLon(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// The decimal, minutes and seconds labels store "0", "1" and "2", which are parsed into
		// FORMAT_COO_LATLON.
		CharSequence[] modesText = new CharSequence[] {Loc.get(R.string.pref_units_coo_latlon_dec), Loc.get(R.string.pref_units_coo_latlon_min), Loc.get(R.string.pref_units_coo_latlon_sec)}; 
		CharSequence[] modesValue = new CharSequence[] {String.valueOf(0), String.valueOf(1), String.valueOf(2)}; 
		
		activity.addListPreference(parent, R.string.pref_units_coo_latlon, R.string.pref_units_coo_latlon_desc, "KEY_S_UNITS_COO_LATLON", Settings.DEFAULT_UNITS_COO_LATLON, 
				modesText, modesValue, new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.FORMAT_COO_LATLON = Utils.parseInt(newValue);
				return true;
			}
		});
	}
	
	public static void addPrefUnitsLength(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Three length systems, stored as "0" to "2" in label order.
		CharSequence[] modesText = new CharSequence[] {Loc.get(R.string.pref_units_length_me), Loc.get(R.string.pref_units_length_im), Loc.get(R.string.pref_units_length_na)}; 
		CharSequence[] modesValue = new CharSequence[] {String.valueOf(0), String.valueOf(1), String.valueOf(2)}; 
		
		activity.addListPreference(parent, R.string.pref_units_length, R.string.pref_units_length_desc, "KEY_S_UNITS_LENGTH", Settings.DEFAULT_UNITS_LENGTH, 
				modesText, modesValue, new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.FORMAT_LENGTH = Utils.parseInt(newValue);
				return true;
			}
		});
	}
	
	public static void addPrefUnitsAltitude(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Metres store "0" and feet store "1", which becomes FORMAT_ALTITUDE.
		CharSequence[] modesText = new CharSequence[] {Loc.get(R.string.metres), Loc.get(R.string.feet)}; 
		CharSequence[] modesValue = new CharSequence[] {String.valueOf(0), String.valueOf(1)}; 
		
		activity.addListPreference(parent, R.string.pref_units_altitude, R.string.pref_units_altitude_desc, "KEY_S_UNITS_ALTITUDE", Settings.DEFAULT_UNITS_ALTITUDE, 
				modesText, modesValue, new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.FORMAT_ALTITUDE = Utils.parseInt(newValue);
				return true;
			}
		});
	}

	public static void addPrefUnitsSpeed(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// Speed labels are fixed strings. "km/h" is 0, "miles/h" is 1 and "knots" is 2.
		CharSequence[] modesText = new CharSequence[] {"km/h", "miles/h", "knots"}; 
		CharSequence[] modesValue = new CharSequence[] {String.valueOf(0), String.valueOf(1), String.valueOf(2)}; 
		
		activity.addListPreference(parent, R.string.pref_units_speed, R.string.pref_units_speed_desc, "KEY_S_UNITS_SPEED", Settings.DEFAULT_UNITS_SPEED, 
				modesText, modesValue, new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SettingValues.FORMAT_SPEED = Utils.parseInt(newValue);
				return true;
			}
		});
	}

	public static void addPrefClearCache(final CustomPreferenceActivity activity, PreferenceCategory parent) {
		// A PreferenceScreen with no key serves as a clickable row. It stores no value, and
		// clicking it only triggers the listener below.
		PreferenceScreen clearCache = activity.getPreferenceManager().createPreferenceScreen(activity);
		clearCache.setTitle(R.string.pref_misc_clear_cache);
		clearCache.setSummary(R.string.pref_misc_clear_cache_desc);
		clearCache.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// A delete confirmation dialog labelled "cache/" is shown first. The deletion runs
				// only from the dialog's click listener, not from the preference click itself.
				UtilsGUI.showDialogDeleteItem(activity, "cache/", new CustomDialog.OnClickListener() {
					@Override
					public boolean onClick(CustomDialog customDialog, View v, int btn) {
						// Starts a DeleteCache task and then closes the settings activity.
						new DeleteCache().execute();
						activity.finish();
						return true;
					}
				});
				// Returning true tells Android the click was handled here.
				return true;
			}
		});
		// The row is added to the category only after its title, summary and click listener are
		// set.
		parent.addPreference(clearCache);
	}
}
