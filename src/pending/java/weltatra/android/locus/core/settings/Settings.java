/*
 * Defines the preference keys, the allowed stored values and the defaults used by the settings
 * screens, on top of the shared base Settings class. The letter after KEY_ gives the storage type.
 * List options are therefore stored as strings "0", "1" and so on, which SettingScreens pairs by
 * position with the labels it displays.
 */
package weltatra.android.locus.core.settings;

import weltatra.android.locus.core.gui.PointsManager;

public class Settings extends weltatra.android.settings.Settings {
		
	// Very important: use KEY with prefix according to target storage
	// B - boolean (for example KEY_B_XYZ)
	// S - String (for example KEY_S_XYZ) (also for Number and StringArray)
	// I - int (for example KEY_I_XYZ)
	
	// Map Section
	public static final String KEY_S_MAP_ICONS_SIZE = "KEY_S_MAP_ICONS_SIZE";
	/**
	 * Strings rather than ints, because this is an S key read by a list preference; their order
	 * must match the label order in SettingScreens.
	 */
	public static final String VALUE_MAP_ICONS_SIZE_SMALL = "0";
	public static final String VALUE_MAP_ICONS_SIZE_MEDIUM = "1";
	public static final String VALUE_MAP_ICONS_SIZE_BIG = "2";
	public static final String VALUE_MAP_ICONS_SIZE_HUGE = "3";
	/**
	 * The default reuses one of the VALUE constants, so it always names a listed option; here that
	 * is "1".
	 */
	public static final String DEFAULT_MAP_ICONS_SIZE = VALUE_MAP_ICONS_SIZE_MEDIUM;

	/**
	 * SettingScreens passes the SYSTEM value directly as this key's default, which is the same "0"
	 * held by the default constant below.
	 */
	public static final String KEY_S_MAP_SCREEN_LOCK_ORIENTATION = "KEY_S_MAP_SCREEN_LOCK_ORIENTATION";
	public static final String VALUE_MAP_SCREEN_LOCK_ORIENTATION_SYSTEM = "0";
	public static final String VALUE_MAP_SCREEN_LOCK_ORIENTATION_PORTRAIT = "1";
	public static final String VALUE_MAP_SCREEN_LOCK_ORIENTATION_LANDSCAPE = "2";
	public static final String DEFAULT_MAP_SCREEN_LOCK_ORIENTATION = VALUE_MAP_SCREEN_LOCK_ORIENTATION_SYSTEM;
	
	public static final String KEY_S_RIGHT_PANEL_ACTIONS = "KEY_S_RIGHT_PANEL_ACTIONS";
	/**
	 * Stored as one semicolon-separated string under an S key; anything reading it must split on
	 * ';'.
	 */
	public static final String DEFAULT_RIGHT_PANEL_ACTIONS = "10010;10008;10004;10003;10006;10001;10002";
	
	/**
	 * Both panel-hide checkboxes default to false.
	 */
	public static final String KEY_B_MENU_TOP_PANEL_HIDE = "KEY_B_MENU_TOP_PANEL_HIDE";
	public static final boolean DEFAULT_MENU_TOP_PANEL_HIDE = false;
	public static final String KEY_B_MENU_BOTTOM_PANEL_HIDE = "KEY_B_MENU_BOTTOM_PANEL_HIDE";
	public static final boolean DEFAULT_MENU_BOTTOM_PANEL_HIDE = false;
	
	public static final String KEY_S_MENU_RIGHT_PANEL_HIDE = "KEY_S_MENU_RIGHT_PANEL_HIDE";
	public static final String VALUE_MENU_RIGHT_PANEL_HIDE_ALWAYS = "0";
	/**
	 * Its default, NEVER, is "2", the third of the three options.
	 */
	public static final String VALUE_MENU_RIGHT_PANEL_HIDE_HIDE = "1";
	public static final String VALUE_MENU_RIGHT_PANEL_HIDE_NEVER = "2";
	public static final String DEFAULT_MENU_RIGHT_PANEL_HIDE = VALUE_MENU_RIGHT_PANEL_HIDE_NEVER;
	
	public static final String KEY_I_TOP_PANEL_LABEL = "KEY_I_TOP_PANEL_LABEL";
	public static final int VALUE_TOP_PANEL_LABEL_TITLE = 0;
	public static final int VALUE_TOP_PANEL_LABEL_COORDINATES = 1;
	public static final int VALUE_TOP_PANEL_LABEL_TRACK_RECORD = 2;
	public static final int VALUE_TOP_PANEL_LABEL_MAPS = 3;
	public static final int VALUE_TOP_PANEL_LABEL_GPS = 4;
	public static final int DEFAULT_TOP_PANEL_LABEL = VALUE_TOP_PANEL_LABEL_TITLE;
	
	/**
	 * No default constant is declared for this key.
	 */
	public static final String KEY_B_ONE_TIME_WARNING_STREET_VIEW = "KEY_B_ONE_TIME_WARNING_STREET_VIEW";
	
	// Other section
	public static final String KEY_I_POINTS_MANAGER_SORT_TYPE = "KEY_I_POINTS_MANAGER_SORT_TYPE";
	/**
	 * The default is taken from PointsManager, so it follows whatever that class defines as
	 * sorting by name.
	 */
	public static final int DEFAULT_POINTS_MANAGER_SORT_TYPE = PointsManager.SORT_TYPE_BY_NAME;
	
	public static final String KEY_I_MAP_MANAGER_TAB_LAST_ACTIVE = "KEY_I_MAP_MANAGER_TAB_LAST_ACTIVE";
	/**
	 * The default is 0.
	 */
	public static final int DEFAULT_MAP_MANAGER_TAB_LAST_ACTIVE = 0;
	
	/**
	 * No default constant is declared for this key.
	 */
	public static final String KEY_I_LAST_ICONS_CATEGORY = "KEY_I_LAST_ICONS_CATEGORY";
}
