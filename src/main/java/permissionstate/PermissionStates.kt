@file:JvmName("PermissionStates")

package permissionstate

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import permission.MultiPermissionRequest
import permission.PermissionLifecycleCheckerEffect
import permission.PermissionRequester
import permission.SinglePermissionRequest
import zc.getActivity

/**
 * A requester for all of [permissions] at once (the photo gallery's media permissions): it tells
 * whether all are granted and asks for them together. Each permission's status is queried again
 * when the screen resumes (a grant made in the system settings) and after the request's answer.
 */
@Composable
fun rememberPermissionRequester(permissions: List<String>): PermissionRequester {
    val context = LocalContext.current
    val requests = remember(permissions) {
        permissions.map { SinglePermissionRequest(it, context, context.getActivity(true)!!) }
    }
    for (request in requests) {
        PermissionLifecycleCheckerEffect(request, null)
    }
    val requester = remember(requests) { MultiPermissionRequest(requests) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        requests.forEach { it.refreshStatus() }
    }
    DisposableEffect(requester, launcher) {
        requester.launcher = launcher
        onDispose { requester.launcher = null }
    }
    return requester
}
