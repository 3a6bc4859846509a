package com.dradenia.locus.settings;

import com.dradenia.locus.settings.values.PrefKeyCapture;

import app.ads.HardwareButtonAction;

/**
 * The hardware button settings as MapAndInputPrefFactory builds them; the work is
 * PrefsExpert.createHardwareButtonKey.
 */
final class ClickAction {

    private ClickAction() {
    }

    /**
     * The key capture setting of one hardware button action: its title, the key its choice is
     * stored under (prefixed there) and the action with its default key codes.
     */
    static PrefKeyCapture createHardwareButtonKey(int titleRes, String key, HardwareButtonAction action) {
        return PrefsExpert.INSTANCE.createHardwareButtonKey(titleRes, key, action);
    }
}
