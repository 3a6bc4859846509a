package sh

import android.os.Build

/**
 * Android API level flags under the names that the photo upload worker and the foreground
 * service base read.
 */
object AndroidVersion {

    /**
     * Android 9 (API 28) or newer. The photo upload worker clears its progress notification 5 s
     * late on these versions while further uploads are pending.
     */
    @JvmField
    val isSupported: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /**
     * Android 12 (API 31) or newer, where the system may refuse to start a foreground service
     * from the background (ForegroundServiceStartNotAllowedException).
     */
    @JvmField
    val supportsFgsReason: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
