package app.storage

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Stored flags about the state of the app's root (storage) directory.
 */
object StorageSettings {

    /**
     * Set when access to the previous root directory was lost and a new root was only set
     * temporarily; cleared once a writable root is chosen by the user.
     */
    @JvmField
    val tempRootDir = PrefBoolean("KEY_B_ROOT_DIR_TEMPORARY", false)

    /**
     * Set when the app lost its access to all files; an existing install then shows the storage
     * page of the start screen again.
     */
    @JvmField
    val afaLost = PrefBoolean("KEY_B_ROOT_DIR_AFA_LOST", false)
}
