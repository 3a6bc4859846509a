package app.livemap

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * State of the geocaching live map, read from its switch (KEY_B_GC_LIVE_MAP_ENABLED,
 * [LiveMapPrefs.enabledPref]) that the live-map drawer action sets.
 */
class LiveMapManager private constructor() {

    private val pref: PrefBoolean
        get() = LiveMapPrefs.enabledPref()

    /** Whether the live map is on; emits again on each change of the switch. */
    val enabledFlow: Flow<Boolean>
        get() = pref.dataFlow.map { it as Boolean }

    /** Whether the live map is on right now. */
    fun isEnabled(): Boolean = pref.i()

    companion object {
        private val instance by lazy { LiveMapManager() }

        @JvmStatic
        fun get(): LiveMapManager = instance
    }
}
