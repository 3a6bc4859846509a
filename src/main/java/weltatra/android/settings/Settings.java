package weltatra.android.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import com.dradenia.locus.settings.AppSettings2;

/**
 * Settings of the old map screens, kept in the app's default shared preferences (through
 * {@link AppSettings2}): plain values by key, the last map center and the version of the app that
 * ran last time.
 */
public class Settings {

    private static final String KEY_MAP_LAST_CENTER_LAT = "KEY_F_MAP_LAST_CENTER_LAT";
    private static final String KEY_MAP_LAST_CENTER_LON = "KEY_F_MAP_LAST_CENTER_LON";
    private static final String KEY_APP_VERSION_LAST = "KEY_I_APPLICATION_VERSION_LAST";

    protected Settings() {
    }

    /** The activity in front, or null. */
    public static Activity getCurrentActivity() {
        return AppSettings2.getActivity();
    }

    public static boolean getPrefBoolean(String key, boolean defValue) {
        return AppSettings2.getBoolean(key, defValue);
    }

    public static void setPrefBoolean(String key, boolean value) {
        AppSettings2.setBoolean(key, value);
    }

    public static int getPrefInt(String key, int defValue) {
        return AppSettings2.getInt(key, defValue);
    }

    public static void setPrefInt(String key, int value) {
        AppSettings2.setInt(key, value);
    }

    public static String getPrefString(String key, String defValue) {
        return AppSettings2.getString(key, defValue);
    }

    public static void setPrefString(String key, String value) {
        AppSettings2.setString(key, value);
    }

    /** The map center stored last (0, 0 when none was stored). */
    public static Location getMapLastCenter() {
        Location loc = new Location("Settings");
        loc.setLatitude(AppSettings2.getFloat(KEY_MAP_LAST_CENTER_LAT, 0.0f));
        loc.setLongitude(AppSettings2.getFloat(KEY_MAP_LAST_CENTER_LON, 0.0f));
        return loc;
    }

    /** Stores the map center. */
    public static void setMapLastCenter(float latitude, float longitude) {
        AppSettings2.getPreferences().edit()
                .putFloat(KEY_MAP_LAST_CENTER_LAT, latitude)
                .putFloat(KEY_MAP_LAST_CENTER_LON, longitude)
                .apply();
    }

    /** Version code of the app that ran last time (0 before the first run). */
    public static int getApplicationVersionLast() {
        return AppSettings2.getInt(KEY_APP_VERSION_LAST, 0);
    }

    public static void setApplicationVersionLast(int versionCode) {
        AppSettings2.setInt(KEY_APP_VERSION_LAST, versionCode);
    }

    /** Version code of the installed app (0 when it can't be read). */
    public static int getApplicationVersionActual() {
        Context context = AppSettings2.getAppContext();
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
