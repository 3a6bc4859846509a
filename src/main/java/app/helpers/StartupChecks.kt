package app.helpers

import app.base.AppLifecycleState

/**
 * Checks of the application's start-up progress.
 */
object StartupChecks {

    /**
     * True once the whole start-up has finished: the application is in the
     * INITIALIZED_TERTIARY state (and so not being torn down). Until then, work that needs the
     * complete application waits for the INITIALIZED_TERTIARY lifecycle event.
     */
    @JvmStatic
    fun isReady(): Boolean {
        return AppLifecycleState.derivedStateFlow.value == AppLifecycleState.INITIALIZED_TERTIARY
    }
}
