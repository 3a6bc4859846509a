/*
 * Re-runs either the fragment's empty-state icons (kind 0) or its save and back buttons (any other
 * kind), using the call's composer and change flags 1 passed through updateChangedFlags; the int
 * argument is only null-checked.
 */
package app.filter.ui;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;

public final class ScreenNavLambda implements Function2 {

    public final int $kind;
    public final DataFilterFragment screen;

    public ScreenNavLambda(DataFilterFragment screen, int unused, int kind) {
        this.$kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch ($kind) {
            case 0:
                screen.EmptyStateIcons($composer, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
            default:
                screen.SaveBackButtons($composer, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
        }
    }
}
