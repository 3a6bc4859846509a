package platform;

import android.os.Build;

/**
 * Android API level checks of the running device.
 */
public final class AndroidVersion {

    /** Android 8.0 (API 26) or newer. */
    public static final boolean isAtLeastOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /** Canvas.clipOutPath is available (API 26+). */
    public static final boolean supportsClipOutPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /** Android 11 (API 30) or newer. */
    public static final boolean apiEqualOrGreaterThan30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

    /** Android 12 (API 31) or newer. */
    public static final boolean isApi31 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

    /** Android 12 (API 31) or newer. */
    public static final boolean isAndroid12 = isApi31;

    /** Android 13 (API 33) or newer. */
    public static final boolean isApi33OrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

    private AndroidVersion() {
    }
}
