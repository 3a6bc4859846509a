package dbsync

import app.maps.MapFeatures
import app.sync.SyncState
import kotlinx.coroutines.flow.MutableStateFlow

object SyncSupport {

    /**
     * Instance must be initialized.
     */
    lateinit var setup: MapFeatures

    /**
     * True once [setup] has been set; lets callers outside this object test it without the
     * exception that reading the unset lateinit property throws.
     */
    @JvmStatic
    fun isSetup(): Boolean = this::setup.isInitialized

    /**
     * Shared state flow of the module.
     */
    @JvmField
    val scope = MutableStateFlow(SyncState.INITIAL)

    /**
     * Reset stored sync state to an empty list.
     */
    fun startSync() {
        DbSyncPrefs.unpushable.setValueWithDefaults(emptyList<Any>())
    }

    /**
     * Check if instance is correctly setup.
     */
    @JvmStatic
    fun checkSetup() {
        // Throws the same exception that reading the unset lateinit property would, so callers
        // fail here before they touch setup.
        if (!this::setup.isInitialized) {
            throw UninitializedPropertyAccessException("lateinit property setup has not been initialized")
        }
    }

}
