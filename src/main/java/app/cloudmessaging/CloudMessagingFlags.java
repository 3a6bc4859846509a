package app.cloudmessaging;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Evaluated once at class load against the running device's SDK level.
 */
public abstract class CloudMessagingFlags
{
	/**
	 * PendingIntent.FLAG_MUTABLE on Android 12 (API 31) and later, otherwise no flags.
	 */
	public static final int SERVICE_FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
}
