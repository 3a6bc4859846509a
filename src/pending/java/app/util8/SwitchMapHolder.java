/*
 * Table indexed by ValueKind ordinal: ordinal 1 maps to case 1, ordinal 0 to case 2, and every
 * other ordinal to 0.
 */
package app.util8;

import app.enums.ValueKind;

/**
 * Maps {@link ValueKind} ordinals to switch case numbers.
 */
public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$enums$ValueKind;

    static {
        int[] map = new int[ValueKind.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$enums$ValueKind = map;
    }
}
