package com.dradenia.locus.settings

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.context.AppContextHolder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Settings of the app, kept in the default shared preferences of the application.
 */
object AppSettings {

    /**
     * The settings in use.
     */
    @JvmStatic
    fun getCurrent(): AppSettings = this

    /**
     * The default shared preferences of the application, where the settings are stored.
     */
    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.app)

    /**
     * Emits the key of every setting that changes (null when all of them were cleared), for as long
     * as it is collected.
     */
    val changes: Flow<String?>
        get() = callbackFlow {
            val prefs = preferences
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                trySend(key)
            }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        }
}
