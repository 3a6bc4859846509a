package weltatra.android.settings;

import weltatra.android.utils.Utils;

/**
 * Values of the settings that the map, the guidance and the track recording read often, parsed
 * once from the preferences when the class is first used. The preference screens
 * ({@link SettingItems}) store a new value under the same key and update the field here, so the
 * fields always hold the stored values. Keys and defaults are the ones of {@link SettingItems}.
 */
public final class SettingValues {

	private SettingValues() {
	}

	// GPS

	/** minimal time between GPS notifications [s] */
	public static int GPS_MIN_TIME = Utils.parseInt(
			Settings.getPrefString("KEY_S_GPS_MIN_TIME_NOTIFICATION", "0"));
	/** mode of recording the NMEA messages */
	public static int GPS_RECORD_NMEA = Utils.parseInt(
			Settings.getPrefString("KEY_S_GPS_RECORD_NMEA", Settings.DEFAULT_GPS_RECORD_NMEA));

	// guiding

	public static boolean GUIDING_SOUNDS = Settings.getPrefBoolean(
			"KEY_B_GUIDING_COMPASS_SOUNDS", false);
	public static boolean GUIDING_DRAW_AZIMUTH = Settings.getPrefBoolean(
			"KEY_B_GUIDING_DRAW_AZIMUTH", false);
	public static boolean GUIDING_DRAW_DISTANCE = Settings.getPrefBoolean(
			"KEY_B_GUIDING_DRAW_DISTANCE", true);
	public static int GUIDING_DRAW_COLOR = Settings.getPrefInt(
			"KEY_I_GUIDING_DRAW_COLOR", Settings.DEFAULT_GUIDING_DRAW_COLOR);
	/** text size of the guiding line's labels [px] */
	public static int GUIDING_DRAW_FONT_SIZE = Utils.parseInt(
			Settings.getPrefString("KEY_S_GUIDING_DRAW_SIZE", Settings.DEFAULT_GUIDING_DRAW_SIZE));
	public static boolean GUIDING_DISABLE_GPS = Settings.getPrefBoolean(
			"KEY_B_GUIDING_DISABLE_GPS", false);
	/** distance at which a point of a guided track counts as passed [m] */
	public static int GUIDING_PASS_POINT = Utils.parseInt(
			Settings.getPrefString("KEY_S_GUIDING_WALKED_POINT_DISTANCE", "100"));

	// map

	public static boolean MAP_SHOW_SCALE = Settings.getPrefBoolean(
			"KEY_B_MAP_SHOW_SCALE", Settings.DEFAULT_MAP_SHOW_SCALE);
	/** 0 no labels, 1 labels of some points, 2 labels of all points */
	public static int MAP_ITEM_SHOW_LABEL = Utils.parseInt(
			Settings.getPrefString("KEY_S_MAP_ITEM_SHOW_LABEL", Settings.DEFAULT_MAP_ITEM_SHOW_LABEL));
	public static boolean MAP_ITEM_INVERT_LABEL_COLOR = Settings.getPrefBoolean(
			"KEY_B_MAP_ITEM_LABEL_COLOR_INVERZE", false);
	/** online maps use only the tiles already cached */
	public static boolean MAP_OFFLINE_MODE = Settings.getPrefBoolean(
			"KEY_B_MAP_OFFLINE_MODE_FOR_ONLINE_MAPS", false);
	public static boolean MAP_SIMPLE_MULTI_TOUCH = Settings.getPrefBoolean(
			"KEY_B_MAP_SIMPLE_MULTI_TOUCH", Settings.DEFAULT_MAP_SIMPLE_MULTI_TOUCH);
	public static boolean MAP_SHOW_ACCURACY_CIRCLE = Settings.getPrefBoolean(
			"KEY_B_MAP_SHOW_ACCURACY_CIRCLE", false);

	// track recording

	/** minimal time between recorded points [s] */
	public static int TRACK_REC_MIN_STEP_TIME = Utils.parseInt(
			Settings.getPrefString("KEY_S_TRACK_REC_MIN_STEP_TIME", "5"));
	/** minimal distance between recorded points [m] */
	public static int TRACK_REC_MIN_STEP_DIST = Utils.parseInt(
			Settings.getPrefString("KEY_S_TRACK_REC_MIN_STEP_DIST", "25"));
	/** worst accuracy of a recorded point [m] */
	public static int TRACK_REC_MAX_ACCURACY = Utils.parseInt(
			Settings.getPrefString("KEY_S_TRACK_REC_MAX_ACCURACY", "250"));
	public static boolean TRACK_REC_MOVING_ONLY = Settings.getPrefBoolean(
			"KEY_B_TRACK_REC_MOVING_ONLY", false);
	public static int TRACK_REC_COLOR = Settings.getPrefInt(
			"KEY_I_TRACK_REC_COLOR", Settings.DEFAULT_TRACK_REC_COLOR);
	public static float TRACK_REC_WIDTH = Utils.parseFloat(
			Settings.getPrefString("KEY_S_TRACK_REC_WIDTH", String.valueOf(Settings.DEFAULT_TRACK_REC_WIDTH)));
	/** one of the GeoFileStyle LINE_UNIT_* values */
	public static int TRACK_REC_WIDTH_UNIT = Utils.parseInt(
			Settings.getPrefString("KEY_S_TRACK_REC_WIDTH_UNITS", Settings.DEFAULT_TRACK_REC_WIDTH_UNITS));

	// tracks

	public static int TRACK_DEF_COLOR = Settings.getPrefInt(
			"KEY_I_TRACK_DEF_COLOR", Settings.DEFAULT_TRACK_DEF_COLOR);
	public static float TRACK_DEF_WIDTH = Utils.parseFloat(
			Settings.getPrefString("KEY_S_TRACK_DEF_WIDTH", String.valueOf(Settings.DEFAULT_TRACK_DEF_WIDTH)));

	// units

	public static int FORMAT_ANGLE = Utils.parseInt(
			Settings.getPrefString("KEY_S_UNITS_ANGLE", Settings.DEFAULT_UNITS_ANGLE));
	public static int FORMAT_COO_TYPE = Utils.parseInt(
			Settings.getPrefString("KEY_S_UNITS_COO_TYPE", Settings.DEFAULT_UNITS_COO_TYPE));
	public static int FORMAT_COO_LATLON = Utils.parseInt(
			Settings.getPrefString("KEY_S_UNITS_COO_LATLON", Settings.DEFAULT_UNITS_COO_LATLON));
	public static int FORMAT_LENGTH = Utils.parseInt(
			Settings.getPrefString("KEY_S_UNITS_LENGTH", Settings.DEFAULT_UNITS_LENGTH));
	public static int FORMAT_ALTITUDE = Utils.parseInt(
			Settings.getPrefString("KEY_S_UNITS_ALTITUDE", Settings.DEFAULT_UNITS_ALTITUDE));
	public static int FORMAT_SPEED = Utils.parseInt(
			Settings.getPrefString("KEY_S_UNITS_SPEED", Settings.DEFAULT_UNITS_SPEED));
}
