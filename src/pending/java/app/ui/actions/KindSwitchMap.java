/*
 * Builds an int table sized to the number of ItemKind values, holding 1 at index 2 and 0
 * elsewhere.
 */
package app.ui.actions;

import app.model.ItemKind;

public abstract class KindSwitchMap {
    public static final int[] $SwitchMap$app$model$ItemKind;

    static {
        int[] map = new int[ItemKind.values().length];
        try {
            map[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$model$ItemKind = map;
    }
}
