package adslog;

import android.util.Log;

/** Error log of the ads code: the message and the exception go to the system log. */
public final class AdsErrorLog {

	private static final String TAG = "Ads";

	private AdsErrorLog() {
	}

	public static void log(String message, Throwable error) {
		Log.e(TAG, message, error);
	}
}
