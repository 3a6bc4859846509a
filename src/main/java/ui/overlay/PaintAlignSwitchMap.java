/*
 * Maps each Paint.Align ordinal to a case number: LEFT 1, CENTER 2, RIGHT 3, with other ordinals
 * left at 0. Each entry sits in its own try, so a missing constant skips only that entry.
 */
package ui.overlay;

import android.graphics.Paint;

public abstract class PaintAlignSwitchMap {

    // switch case index for each Paint.Align ordinal
    public static final int[] map;

    static {
        int[] array = new int[Paint.Align.values().length];
        try {
            array[Paint.Align.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            array[Paint.Align.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            array[Paint.Align.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        map = array;
    }
}
