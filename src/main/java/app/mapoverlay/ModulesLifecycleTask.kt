package app.mapoverlay

import app.base.AppLifecycleState
import app.modules.InitializeModulesAction

/*
 * Moved here, whole, from BackgroundTaskCoroutine.kt: BaseApplication.onCreate launches it once per
 * process after loading the modules, and the rest of that file (other R8-merged background tasks
 * with many names still missing) need not compile for it.
 */

suspend fun backgroundTask19() {
    // collecting the state never completes
    AppLifecycleState.derivedStateFlow.collect(InitializeModulesAction.INSTANCE)
}
