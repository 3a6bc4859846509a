@file:JvmName("CaptureLaunchers")

package capture

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.picker.PickerContract
import java.io.File

/**
 * Takes a [mode] capture with the camera app: [launch] asks for the permissions the capture needs
 * ([CaptureSupport.requestCaptureAccess]) and then starts the camera, which writes into the file
 * handed in; a successful capture runs the callback given to [rememberCaptureLauncher].
 */
class CaptureLauncher(
    private val activity: ComponentActivity?,
    @JvmField val mode: CaptureMode,
    private val launcher: ManagedActivityResultLauncher<Any?, Any?>,
) {
    /** Whether the device has a camera to capture with. */
    val isAvailable: Boolean
        get() = activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) == true

    /** Starts the capture into [file]; with the permission refused (or no activity) nothing starts. */
    fun launch(file: File) {
        val host = activity ?: return
        CaptureSupport.requestCaptureAccess(host, mode, onDenied = { Unit }, onGranted = { launcher.launch(file) })
    }
}

/**
 * A [CaptureLauncher] for [mode] (a photo: PickerContract kind 3, the camera's capture intent)
 * that runs [onCaptured] once the camera reports a successful capture.
 */
@Composable
fun rememberCaptureLauncher(mode: CaptureMode, onCaptured: () -> Unit = {}): CaptureLauncher {
    val currentOnCaptured = rememberUpdatedState(onCaptured)
    val launcher = rememberLauncherForActivityResult(PickerContract(3)) { result ->
        if (result == true) currentOnCaptured.value()
    }
    val context = LocalContext.current
    return remember(mode, launcher, context) { CaptureLauncher(context.findComponentActivity(), mode, launcher) }
}

private fun Context.findComponentActivity(): ComponentActivity? {
    var current: Context = this
    while (current is ContextWrapper) {
        if (current is ComponentActivity) return current
        current = current.baseContext
    }
    return null
}
