package app.adapters

import android.app.ForegroundServiceStartNotAllowedException
import android.os.Build

object ServiceErrorUtils {

    /**
     * True when [e] is the system's refusal to start a foreground service from the background
     * (Android 12 and newer, ForegroundServiceStartNotAllowedException), and not a failure of the
     * service itself.
     */
    @JvmStatic
    fun isForegroundStartRefused(e: Throwable): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException
}
