package app.util13

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import capture.Permission

/**
 * Asks the system for [permissions] once, while showing [content], and calls [onFinished] when
 * the user has answered (whatever the answers are: the caller checks the granted state itself).
 * An empty request finishes at once.
 *
 * The request is made only once per screen, also across a configuration change: the system
 * dialog stays open then and its answer comes back to the same launcher.
 */
@Composable
fun RequestPermissions(
    vararg permissions: Permission,
    onFinished: () -> Unit,
    content: @Composable () -> Unit,
) {
    var requested by rememberSaveable { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        onFinished()
    }

    LaunchedEffect(Unit) {
        if (!requested) {
            requested = true
            if (permissions.isEmpty()) {
                onFinished()
            } else {
                launcher.launch(Array(permissions.size) { permissions[it].permission })
            }
        }
    }

    content()
}
