package app.keymap;

/**
 * One hardware key bound to an action: its key code, and whether it is a prefixed entry (stored
 * with an "s" in front of the code).
 */
public final class KeyCodeRule {

    public final int keyCode;

    public final boolean prefixed;

    public KeyCodeRule(int keyCode, boolean prefixed) {
        this.keyCode = keyCode;
        this.prefixed = prefixed;
    }

    /** The stored form: "24", or "s24" for a prefixed entry. */
    public String toPrefValue() {
        return prefixed ? "s" + keyCode : String.valueOf(keyCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyCodeRule)) {
            return false;
        }
        KeyCodeRule other = (KeyCodeRule) o;
        return keyCode == other.keyCode && prefixed == other.prefixed;
    }

    @Override
    public int hashCode() {
        return keyCode * 31 + (prefixed ? 1 : 0);
    }

    @Override
    public String toString() {
        return toPrefValue();
    }
}
