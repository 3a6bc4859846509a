package permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import media.MediaKind

/**
 * Runtime permissions the media actions of a screen need before they start.
 */
object PermissionRequests {

    /**
     * Permission a capture of the given media kind needs: the camera for photos and videos, the
     * microphone for audio recordings; other kinds need none.
     */
    @JvmStatic
    fun permissionFor(kind: MediaKind): String? = when (kind) {
        MediaKind.PHOTO, MediaKind.VIDEO -> Manifest.permission.CAMERA
        MediaKind.AUDIO -> Manifest.permission.RECORD_AUDIO
        else -> null
    }

    /**
     * Remember a runner for actions that need the permission of the media [kind]: the returned
     * function runs the given action at once when the permission is granted, otherwise it asks for
     * the permission and runs the action once the user grants it. When the user refuses,
     * [onDenied] (if any) is called instead.
     */
    @Composable
    @JvmStatic
    fun rememberMediaPermission(kind: MediaKind, onDenied: (() -> Unit)?): (Function0<*>) -> Unit {
        val context = LocalContext.current
        val permission = permissionFor(kind)
        val pendingAction = remember { mutableStateOf<Function0<*>?>(null) }
        val onDeniedState = rememberUpdatedState(onDenied)
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val action = pendingAction.value
            pendingAction.value = null
            if (granted) {
                action?.invoke()
            } else {
                onDeniedState.value?.invoke()
            }
        }
        return remember(permission, launcher, context) {
            { action: Function0<*> ->
                if (permission == null ||
                    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                ) {
                    action.invoke()
                } else {
                    pendingAction.value = action
                    launcher.launch(permission)
                }
            }
        }
    }
}
