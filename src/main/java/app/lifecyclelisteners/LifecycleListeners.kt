package app.lifecyclelisteners

import app.base.AppLifecycleState

/**
 * The application's lifecycle listeners. GeoHelper.dispatchAppLifecycle notifies them while
 * holding the lock on [listeners] and calls [cleanUp] at the end of each pass.
 */
object LifecycleListeners {

    @JvmField
    val listeners: MutableList<AppLifecycleListener> = ArrayList()

    /**
     * Once the application is destroyed, its listeners have received onDestroyed and are
     * released; in any other state they stay registered.
     */
    @JvmStatic
    fun cleanUp() {
        synchronized(listeners) {
            if (AppLifecycleState.derivedStateFlow.value === AppLifecycleState.DESTROYED) {
                listeners.clear()
            }
        }
    }
}
