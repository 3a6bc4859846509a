package app.backup3;

import android.view.View;

// Represents one view listening to a particular token.
// 'format' optionally holds a custom display format (e.g. "{i.d} m" or "{i} {u1} / {u2}");
// when null, ValueUpdater falls back to the default formatted value.
public final class ValueBinding {
    public final View view;
    /**
     * The placeholder tokens[key] inside this text is replaced with the formatted value on each
     * update.
     */
    public final String template;
    public String format;
    public final int key; // token index

    public ValueBinding(int key, View view, String template) {
        this.key = key;
        this.view = view;
        this.template = template;
    }
}
