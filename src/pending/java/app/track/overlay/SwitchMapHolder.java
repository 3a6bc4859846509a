/*
 * Builds an int table once, at class load, indexed by DisplayType ordinal. It gives ordinals 0 to
 * 7 case numbers 1 to 8 in a fixed order: ordinal 1 maps to 1, ordinal 3 to 2 and ordinal 0 to 8.
 * Every other slot stays 0.
 */
package app.track.overlay;

import app.display.DisplayType;

/**
 * Lookup table from {@link DisplayType} ordinals to switch case indexes.
 */
public abstract class SwitchMapHolder {

    public static final int[] $SwitchMap$app$display$DisplayType;

    static {
        int[] map = new int[DisplayType.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[3] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[5] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[6] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[7] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[4] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[2] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[0] = 8;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$display$DisplayType = map;
    }
}
