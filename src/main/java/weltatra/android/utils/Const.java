/*
 * Holds app-wide constants: request codes, size levels, math factors and build-state flags. The
 * static block derives the flags from RELEASE, so that one value switches release mode, debug
 * logging, tracking and testing together; SCREEN_WIDTH and SCREEN_HEIGHT are writable and start at
 * 0.
 */
package weltatra.android.utils;

public class Const {

	private static final String TAG = "Const";

	/**
	 * Every request code below has a distinct value; keep any new one distinct too.
	 */
	public static final int REQUEST_ADDON_AR = 30001;
	public static final int REQUEST_BLUETOOTH_ENABLE = 10007;
	public static final int REQUEST_BLUETOOTH_CONNECT = 10008;
	public static final int REQUEST_EDIT_PATH = 20010;
	public static final int REQUEST_EDIT_WAYPOINT = 20011;
	public static final int REQUEST_FILE_MAP = 10013;
	public static final int REQUEST_FOR_SEARCH_LOCATION = 10200;
	public static final int REQUEST_FOR_SEARCH_NAME = 10201;
	public static final int REQUEST_GOOGLE_LOGIN = 20001;
	public static final int REQUEST_GOOGLE_MAP = 20002;
	public static final int REQUEST_GOOGLE_MY_MAPS_NEW_MAP = 20004;
	public static final int REQUEST_GOOGLE_MY_MAPS_WAYPOINT_DATA = 20003;
	public static final int REQUEST_IMPORT = 10003;
	public static final int REQUEST_IMPORT_SCREEN_GC_DATA = 10006;
	public static final int REQUEST_IMPORT_SCREEN_MULTI_DATA = 10004;
	public static final int REQUEST_IMPORT_SCREEN_SAVE_PLACE = 10005;
	public static final int REQUEST_LOCATION = 10100;
	public static final int REQUEST_LOCATION_BY_ADDRESS = 10101;
	public static final int REQUEST_LOCATION_BY_CONTACT = 10102;
	public static final int REQUEST_LOCATION_BY_COORDINATES = 10103;
	public static final int REQUEST_LOCATION_BY_GPS = 10104;
	public static final int REQUEST_LOCATION_BY_MAP_CENTER = 10105;
	public static final int REQUEST_LOCATION_BY_POI = 10106;
	public static final int REQUEST_LOCATION_MOVE_MAP = 10107;
	public static final int REQUEST_NAME = 10012;
	public static final int REQUEST_NAVIGATE_TO = 10009;
	public static final int REQUEST_VOICE_INPUT = 10011;

	public static final int SCREEN_SIZE_BIG = 2;
	public static final int SCREEN_SIZE_MEDIUM = 1;
	public static final int SCREEN_SIZE_SMALL = 0;

	public static final String LIN_SE = "\n";
	/**
	 * Natural log of 10, so ln(x) / LOG10 gives log10(x).
	 */
	public static final double LOG10 = 2.302585092994046;
	/**
	 * Equals ln(0.5), the negative of ln 2.
	 */
	public static final double LOGdiv2 = -0.6931471805599453;

	public static final int PRECISION = 5;
	/**
	 * Degrees per radian: an angle of π/2 radians times RHO gives 90 degrees.
	 */
	public final static float RHO = (float) (180 / Math.PI);
	public static final double SQRT3 = 1.7320508075688772;
	
	public static final int TEXT_SIZE_SMALL = 0;
	public static final int TEXT_SIZE_MEDIUM = 1;
	public static final int TEXT_SIZE_BIG = 2;
	public static final int TEXT_SIZE_HUGE = 3;

	public static final boolean STATE_SAVE_LOG_TO_FILE = true;

	//list of states
	private static final int PUBLISH_RELEASE = 0;
	private static final int PUBLISH_FOR_TESTING = 1;
	private static final int PUBLISH_PRIVATE = 2;
	/**
	 * Chooses which case of the static block sets the STATE_ flags; as set, PUBLISH_RELEASE gives
	 * release true, debug logs false, tracking true, testing false.
	 */
	private static int RELEASE = PUBLISH_RELEASE;

	static {
		// Writes the STATE_ fields declared further down; they have no initializer, so these
		// values stay, whereas adding one there would overwrite them because static initializers
		// run top to bottom.
		switch (RELEASE) {
		case PUBLISH_RELEASE:
			STATE_RELEASE = true;
			STATE_DEBUG_LOGS = false;
			STATE_TRACK_APPLICATION = true;
			STATE_TESTING = false;
			break;
		case PUBLISH_FOR_TESTING:
			STATE_RELEASE = true;
			STATE_DEBUG_LOGS = false;
			STATE_TRACK_APPLICATION = false;
			STATE_TESTING = true;
			break;
		case PUBLISH_PRIVATE:
			STATE_RELEASE = false;
			STATE_DEBUG_LOGS = true;
			STATE_TRACK_APPLICATION = false;
			STATE_TESTING = true;
			break;
		}
	}

	/**
	 * STATE_PRO_VERSION is not set by the static block, so it starts false.
	 */
	public static boolean STATE_RELEASE, STATE_DEBUG_LOGS, STATE_TRACK_APPLICATION, STATE_TESTING, STATE_PRO_VERSION;

	public static int SCREEN_WIDTH = 0, SCREEN_HEIGHT = 0;
}
