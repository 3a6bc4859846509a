package app.lifecyclelisteners

import app.base.AppLifecycleState

/**
 * Listener of the application's lifecycle, notified by GeoHelper.dispatchAppLifecycle.
 */
interface AppLifecycleListener {

    /** Called with the current state after each change. */
    fun onStateChanged(state: AppLifecycleState)

    /** Called once the application is completely destroyed. */
    fun onDestroyed()
}
