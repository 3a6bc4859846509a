package com.dradenia.locus.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The settings that a screen follows while it is shown, as flows ([Prefs.getSettings]).
 */
object ScreenSettings {

    /**
     * Immersive mode (KEY_B_ENABLE_IMMERSIVE_MODE, [Prefs.getBooleanSetting22]): while it is on,
     * the system bars are hidden and come back only for a moment when swiped in. Emits the current
     * value first, then every change.
     */
    val immersiveMode: Flow<Boolean>
        get() = Prefs.getBooleanSetting22().dataFlow
            .map { it as? Boolean ?: false }
            .distinctUntilChanged()

    /**
     * Screen mode of the editing screens (the track editor): true while they run without system
     * bars, that is in [immersiveMode].
     */
    val screenModeFlow: Flow<Boolean>
        get() = immersiveMode

    /**
     * Whether the dashboard shown over the map runs without system bars ([immersiveMode]). Then the
     * dashboard hides the bars and shows its own button to close it.
     */
    val mapShowOverlayVisible: Flow<Boolean>
        get() = immersiveMode
}
