package app.util13

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import capture.Permission

/**
 * Screens that need runtime permissions before they can show anything.
 */
object PermissionRequests {

    /**
     * Shows [content] once all [permissions] are granted. Missing ones are asked for (once, see
     * [RequestPermissions]); when the user declines any of them, [onDismiss] is called instead
     * and the content is never shown.
     */
    @Composable
    fun requestPermissions(
        permissions: Array<Permission>,
        onDismiss: () -> Unit,
        content: @Composable () -> Unit,
    ) {
        val context = LocalContext.current
        var granted by remember { mutableStateOf(allGranted(context, permissions)) }
        if (granted) {
            content()
        } else {
            RequestPermissions(*permissions, onFinished = {
                if (allGranted(context, permissions)) {
                    granted = true
                } else {
                    onDismiss()
                }
            }) {}
        }
    }

    private fun allGranted(context: Context, permissions: Array<Permission>): Boolean =
        permissions.all {
            ContextCompat.checkSelfPermission(context, it.permission) == PackageManager.PERMISSION_GRANTED
        }
}
