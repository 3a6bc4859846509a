package app.fs

import android.net.Uri
import com.dradenia.kmp.logger.logW

/**
 * Logs a Uri the caller cannot use (wrong scheme, no path...) as a warning: [prefix] names the
 * problem, the Uri follows it. The caller then drops the Uri.
 */
fun Uri.logUriProblem(prefix: String) {
    logW(prefix + this)
}
