/*
 * Builds a table sized to DisplayMode's value count that maps ordinals to switch labels. Ordinal 0
 * maps to 1, ordinal 1 maps to 2, and any other ordinal stays 0.
 */
package app.poi;

import app.modes.DisplayMode;

// Maps DisplayMode ordinals to switch case labels.
public abstract class EnumIndexMap {
    public static final int[] $SwitchMap$app$modes$DisplayMode;

    static {
        int[] mapping = new int[DisplayMode.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$modes$DisplayMode = mapping;
    }
}
