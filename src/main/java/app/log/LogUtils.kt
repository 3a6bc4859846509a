package app.log

import android.util.Log

/**
 * Error line of a library component (e.g. Firebase Sessions' remote-config fetch): the caller
 * passes a message prefix ending in ": ", the failure text and the component's log tag.
 */
object LogUtils {

    /** Writes "[prefix][value]" at error level under [tag], e.g. "Error failed to fetch the remote configs: timeout". */
    @JvmStatic
    fun logWithPrefix(prefix: String, value: String?, tag: String) {
        Log.e(tag, prefix + value)
    }
}
