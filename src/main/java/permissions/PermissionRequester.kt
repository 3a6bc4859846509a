package permissions

import androidx.compose.runtime.Composable
import app.util13.PermissionRequests
import capture.Permission

/**
 * Java-callable entry to the permission gate of composable screens (ArScreen): shows [content]
 * once all [permissions] are granted, asking for the missing ones first; when the user declines
 * any of them, [onDismiss] is called instead and the content is not shown.
 */
object PermissionRequester {

    @Composable
    @JvmStatic
    fun requestPermissions(
        permissions: Array<Permission>,
        onDismiss: () -> Unit = {},
        // Any? result: Java callers hand in a ComposableLambda, a Function2<Composer, Int, Any?>.
        content: @Composable () -> Any?,
    ) {
        PermissionRequests.requestPermissions(permissions, onDismiss) { content() }
    }
}
