package app.store.ui2

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.config.AppFlags
import app.context.AppContextHolder
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.settings.PrefsExpert

/**
 * True where the GPS connection can't keep the CPU awake: the app does not hold the
 * WAKE_LOCK permission, so a wake lock would be refused.
 */
val AppFlags.skipWakeLock: Boolean
    get() = ContextCompat.checkSelfPermission(AppContextHolder.app, Manifest.permission.WAKE_LOCK) !=
        PackageManager.PERMISSION_GRANTED

/**
 * "GPS wake lock" of the expert settings (KEY_B_TEST_GPS_WAKE_LOCK, [PrefsExpert.displayPref17],
 * default on): the GPS connection keeps the CPU awake while it is on.
 */
val PrefsExpert.useWakeLock: PrefBoolean
    get() = displayPref17.value as PrefBoolean
