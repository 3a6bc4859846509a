package app.device;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of the Android API levels, for the crash report's "androidBuild" (beside the SDK level and
 * the release string): the name that Build.VERSION_CODES gives the level (34 gives
 * "UPSIDE_DOWN_CAKE"), read once from the platform's own constants.
 */
public final class AndroidVersion {

    /** API level to its Build.VERSION_CODES name; the later name wins where two share a level. */
    private static final Map<Integer, String> names = new HashMap<>();

    /**
     * From its caller (CrashReportBuilder reads it before buildName): the names are loaded. It is
     * set once the platform's constants have been read, when this class is first used.
     */
    public static boolean initialized;

    static {
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                try {
                    names.put(field.getInt(null), field.getName());
                } catch (IllegalAccessException e) {
                    // a constant that cannot be read gives no name
                }
            }
        }
        initialized = true;
    }

    private AndroidVersion() {
    }

    /**
     * The name of API level sdkInt; a level newer than this platform's constants, or one without a
     * name, gives "API " and the level.
     */
    public static String buildName(int sdkInt) {
        String name = names.get(sdkInt);
        return name != null ? name : "API " + sdkInt;
    }
}
