/*
 * Builds a table from ArTurnHint ordinals to switch case numbers 1 to 3, with any other constant
 * left at 0.
 */
package app.ar.compass;

import com.dradenia.android.library.arView.domain.model.ArTurnHint;

public abstract class ArTurnHintSwitchMap {
    public static final int[] $SwitchMap$com$dradenia$android$library$arView$domain$model$ArTurnHint;

    static {
        int[] map = new int[ArTurnHint.values().length];
        // Each entry is guarded on its own, so a constant missing at runtime throws
        // NoSuchFieldError only into its own catch and the others still map.
        try {
            map[ArTurnHint.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ArTurnHint.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ArTurnHint.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$arView$domain$model$ArTurnHint = map;
    }
}
