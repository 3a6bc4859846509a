package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import kotlinx.coroutines.flow.StateFlow

/**
 * Settings of the app read as flows ([BooleanSetting.state]).
 */
object LocusSettings {

    /**
     * Data optimisation is on. From its callers: the out-of-memory page offers the data-sync
     * solution while it is on, and that solution's Disable switches it off (SyncSolution); no file
     * gives another key or default, so it is off by default.
     */
    val optimizeData: BooleanSetting by lazy { BooleanSetting(PrefBoolean("KEY_B_OPTIMIZE_DATA", false)) }
}

/** An on/off setting whose current value is also a [state] flow. */
class BooleanSetting(val pref: PrefBoolean) {

    /** The setting's value; it follows every change of the setting. */
    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<Boolean>
        get() = pref.dataFlow as StateFlow<Boolean>
}
