package app.ads;

import java.util.ArrayList;
import java.util.List;

import app.keymap.KeyCodeRule;

/**
 * The hardware keys bound to one action (DISPLAY_ON_OFF, MAP_ZOOM_IN, ...). Its code is the
 * stored preference form the key-capture preference reads back: the entries joined by "|", a
 * prefixed entry written with an "s" before the key code (e.g. "81|24|s70").
 */
public final class HardwareButtonAction {

    public final String action;

    public final List<KeyCodeRule> rules = new ArrayList<>();

    public HardwareButtonAction(String action) {
        this.action = action;
    }

    /** Adds a plain (not prefixed) key code, unless it is already bound. */
    public void addKeyCode(int keyCode) {
        if (!hasKey(keyCode, false)) {
            rules.add(new KeyCodeRule(keyCode, false));
        }
    }

    public boolean hasKey(int keyCode, boolean prefixed) {
        for (KeyCodeRule rule : rules) {
            if (rule.keyCode == keyCode && rule.prefixed == prefixed) {
                return true;
            }
        }
        return false;
    }

    public String getCode() {
        StringBuilder sb = new StringBuilder();
        for (KeyCodeRule rule : rules) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(rule.toPrefValue());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return action + ": " + getCode();
    }
}
