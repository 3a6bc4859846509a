@file:JvmName("PermissionEffects")

package permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Keeps [request]'s status fresh while its screen shows: each time the screen's lifecycle passes
 * [lifecycleEvent] (ON_RESUME when null, so a permission granted in the system settings is seen
 * on return), a status that is not [Granted] is queried again ([SinglePermissionRequest.refreshStatus]).
 * The observer is added to the composition's lifecycle and removed when it leaves.
 */
@Composable
fun PermissionLifecycleCheckerEffect(request: SinglePermissionRequest, lifecycleEvent: Lifecycle.Event?) {
    val event = lifecycleEvent ?: Lifecycle.Event.ON_RESUME
    val observer = remember(request) {
        LifecycleEventObserver { _, current ->
            if (current == event && request.status !is Granted) {
                request.refreshStatus()
            }
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, observer) {
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}
