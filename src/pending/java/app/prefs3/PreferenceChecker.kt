/*
 * Answers, in a suspending call, whether a named SharedPreferences file holds any of a chosen set
 * of keys. dataStore must first return true for the given value. The file is opened lazily on the
 * first check.
 */
package app.prefs3

import android.content.Context
import android.content.SharedPreferences
import app.checks.PresenceCheckSuspend
import routeplanner.PresenceSourceSuspend

class PreferenceChecker(
    val context: Context,
    val fileName: String,
    keys: Set<String>,
    val dataStore: PresenceCheckSuspend,
    val scope: PresenceSourceSuspend
) {
    // null means that any stored preference counts
    val keys =
        keys.takeIf { it !== ActionItem.ALL }
            ?.toHashSet()

    val preferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(fileName, 0)
    }

    suspend fun hasAnyPreference(value: Any?): Boolean {
        // Any result other than true, including null, returns false before the preference file is
        // read.
        when (dataStore.invoke(value)) {
            true -> {}
            else -> return false
        }
        if (keys == null) {
            for (item in preferences.value.all) {
                return true
            }
            return false
        }
        val keySet = keys
        val hasKey = preferences.value
        // Returns true on the first stored key found, and an empty key set gives false.
        for (key in keySet) {
            val result = hasKey
            if (result.contains(key)) {
                return true
            }
        }
        return false
    }
}
