/*
 * Deferred theme action: with kind 0, invoke selects the captured theme through ThemeManager and
 * returns UnitValue. Any other kind rereads the theme through a ThemeReader over a
 * ThemeStreamSource.
 */
package app.actions2;

import core.UnitValue;

import functions.Lambda0;

import themes.Theme;
import themes.ThemeManager;
import themes.ThemeReader;
import themes.ThemeStreamSource;

/**
 * Either selects the theme or reads it again, depending on {@link #kind}.
 */
public final class ThemeTask implements Lambda0 {
    public final int kind;
    public final Theme theme;

    public ThemeTask(Theme theme, int kind) {
        this.kind = kind;
        this.theme = theme;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Theme theme = this.theme;
        switch (kind) {
            case 0:
                {
                    ThemeManager.select(theme);
                    return UnitValue.INSTANCE;
                }
            default:
                // The result of read(true) is returned unchanged to the caller.
                return new ThemeReader(new ThemeStreamSource(theme, 0)).read(true);
        }
    }
}
