/*
 * Wraps one ButtonsBar so the track-menu code can pass the same bar instance around.
 */
package app.dashboard.items;

import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar;

public final class ButtonsBarHolder {
    public final ButtonsBar buttonsBar;

    static {
        int i = ButtonsBar.$stable;
    }

    public ButtonsBarHolder(ButtonsBar buttonsBar) {
        this.buttonsBar = buttonsBar;
    }
}
