package app.ads.util

import android.util.Log

/**
 * Error log of the ads code, under the tag "Ads" (errors are always logged).
 */
object AdsLog {
    const val TAG = "Ads"

    @JvmStatic
    fun logError(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun error(message: String, e: Throwable?) {
        Log.e(TAG, message, e)
    }
}
