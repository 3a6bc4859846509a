package app.gallery

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.cache.CacheSize
import capture.CaptureMode
import capture.CaptureSupport

/**
 * Capture action of a composed screen: the returned function first makes sure the app may
 * capture in [mode] ([CaptureSupport.requestCaptureAccess] on the screen's activity) and then
 * runs the start of the capture it is handed; a refusal reminds the user that the permission is
 * needed. Remembered for the activity and mode, so recomposition keeps the same function.
 */
@Composable
fun CaptureSupport.rememberCaptureState(mode: CaptureMode): (() -> Any?) -> Unit {
    val activity = LocalContext.current.findComponentActivity()
    return remember(activity, mode) {
        { onGranted: () -> Any? ->
            requestCaptureAccess(activity, mode, CacheSize(2), onGranted)
        }
    }
}

/** The activity behind a composition's context (which may be wrapped, as by a themed context). */
private fun Context.findComponentActivity(): ComponentActivity {
    var context: Context = this
    while (context !is ComponentActivity) {
        context = (context as? ContextWrapper)?.baseContext
            ?: throw IllegalStateException("No activity behind the context $this")
    }
    return context
}
