package app.keymap;

/**
 * A hardware key press that can be bound to an action: the key code (as in
 * {@link android.view.KeyEvent#getKeyCode()}) and whether shift is held. Equal strokes are equal
 * keys of the binding table.
 */
public final class KeyStroke {
    public final int keyCode;
    public final boolean shift;

    public KeyStroke(int keyCode, boolean shift) {
        this.keyCode = keyCode;
        this.shift = shift;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof KeyStroke) && this.keyCode == ((KeyStroke) obj).keyCode && this.shift == ((KeyStroke) obj).shift;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.keyCode) * 31 + Boolean.hashCode(this.shift);
    }

    @Override
    public final String toString() {
        return "KeyStroke(keyCode=" + this.keyCode + ", shift=" + this.shift + ")";
    }
}
