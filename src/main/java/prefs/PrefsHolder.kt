package prefs

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Preferences of the file manager's root directory handling.
 */
object PrefsHolder {

    /**
     * The user should still be asked to pick the data directory of the old app installation; the
     * file manager clears it once its "old app directory" page was shown.
     */
    @JvmField
    val shouldRequestForOldDir = PrefBoolean("KEY_B_FILE_MANAGER_REQUEST_OLD_DIR", true)
}
