package com.dradenia.locus.settings;

import kotlin.jvm.functions.Function0;

/**
 * The main screen's panel settings as SettingsPrefFactory reads them: the three panel hide
 * switches, and whether any of them is on (which enables the hide orientation and hide timeout
 * settings).
 */
final class PrefValues {

    private PrefValues() {
    }

    /**
     * True when the top, bottom or right panel is set to hide: Prefs.appLanguageProvider
     * (SettingsPrefFactory(25)), read when called, so a replaced provider is followed.
     */
    static final Function0<Boolean> initialValueProvider = () -> (Boolean) Prefs.appLanguageProvider.invoke();

    /** Hide the top panel of the main map screen. */
    static final PrefMainMapHideTop mainMapHideTop = Prefs.MAIN_MAP_HIDE_TOP;

    /** Hide the bottom panel of the main map screen. */
    static final PrefMainMapHideBottom mainMapHideBottom = Prefs.MAIN_MAP_HIDE_BOTTOM;

    /** Hide the right panel of the main map screen. */
    static final PrefMainMapHideRight mainMapHideRight = Prefs.MAIN_MAP_HIDE_RIGHT;
}
