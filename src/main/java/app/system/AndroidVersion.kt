package app.system

import android.os.Build

/**
 * Which Android version the app runs on, as flags read once from [Build.VERSION.SDK_INT].
 */
object AndroidVersion {

    /** Android 8 (API 26) or newer: notification channels, java.nio file attributes. */
    @JvmField
    val isAtLeastO: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** Android 10 (API 29) or newer. */
    @JvmField
    val isQOrNewer: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Android 11 (API 30) or newer: scoped storage is enforced. */
    @JvmField
    val isAndroid11: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /** Android 12 (API 31) or newer: exact-alarm permission, the fused location provider. */
    @JvmField
    val isAndroid12OrNewer: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /** Android 13 (API 33) or newer. */
    @JvmField
    val isTiramisuOrNewer: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Android 14 (API 34) or newer, where a foreground service (and a worker run in the
     * foreground) must name its foreground service type.
     */
    @JvmField
    val requiresForegroundServiceType: Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /** Android 15 (API 35) or newer, where the system draws every window edge to edge. */
    @JvmField
    val EDGE_2_EDGE_ENABLED: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM

    /**
     * The release number of Android for API level [sdk] ("4.4", "10", "15"...), or the level
     * itself for one this table does not know.
     */
    @JvmStatic
    fun versionName(sdk: Int): String = when (sdk) {
        16 -> "4.1"
        17 -> "4.2"
        18 -> "4.3"
        19, 20 -> "4.4"
        21 -> "5.0"
        22 -> "5.1"
        23 -> "6.0"
        24 -> "7.0"
        25 -> "7.1"
        26 -> "8.0"
        27 -> "8.1"
        28 -> "9"
        29 -> "10"
        30 -> "11"
        31 -> "12"
        32 -> "12L"
        33 -> "13"
        34 -> "14"
        35 -> "15"
        36 -> "16"
        else -> "API $sdk"
    }
}
