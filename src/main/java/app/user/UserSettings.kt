package app.user

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.settings.PrefsExpert

/**
 * Settings of the user that change what screens show.
 */
class UserSettings private constructor() {

    /** Whether the expert mode is on (KEY_B_EXPERIMENTAL_MODE, [PrefsExpert.expertPref]). */
    fun isExpertMode(): Boolean = (PrefsExpert.expertPref.value as PrefBoolean).i()

    companion object {
        private val instance by lazy { UserSettings() }

        @JvmStatic
        fun get(): UserSettings = instance
    }
}
