/*
 * Declares the install referrer string setting: an empty default, stored under its key in the
 * secondary PaidStorage.
 */
package app.analytics2

import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefString
import weltatra.android.locus.R

/**
 * Settings kept in the secondary [PaidStorage].
 */
object SettingsKeys {

    val installReferrerPref = PrefString(R.string._empty, R.string._empty, "KEY_S_INSTALL_REFERRER", "", prefs = PaidStorage.sec)
}
