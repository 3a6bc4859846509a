package com.dradenia.locus.settings

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.context.AppContextHolder
import app.values.LazyValue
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

    /**
     * Step, in metres, of the locations that fill a long gap when a location is added to a track
     * (the route interpolation step, a PrefString held by [PrefsExpert]).
     */
    val trackPointsDistance: LazyValue
        get() = PrefsExpert.generalPref14

    /**
     * Icon of a point that marks a place on a track, such as the join of two merged tracks (the
     * default icon of track points, a PrefIconSelection held by [PrefsExpert]).
     */
    val selectionIcon: LazyValue
        get() = PrefsExpert.displayPref28

    /**
     * Whether the panel over the map floats above the system bars (KEY_B_FLOATING_PANEL, default
     * off). While it is on and the map's panel is not DISABLED, the panel takes the bottom inset
     * instead of the map.
     */
    val floatingPanel: com.dradenia.android.library.androidCore.settings.values.PrefBoolean by lazy {
        com.dradenia.android.library.androidCore.settings.values.PrefBoolean("KEY_B_FLOATING_PANEL", false)
    }
}
