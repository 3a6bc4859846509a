/*
 * Keyboard action callback that hides the software keyboard when the action fires and returns
 * Unit, so it can be used as a Kotlin one-argument function.
 */
package app.core3;

import kotlin.Unit;

import androidx.compose.foundation.text.KeyboardActionScope;

import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.platform.SoftwareKeyboardController;

public final class ClearActionLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final SoftwareKeyboardController target;

    public ClearActionLambda(SoftwareKeyboardController target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        SoftwareKeyboardController target = this.target;
        ((KeyboardActionScope) o).getClass();
        switch (kind) {
            case 0:
                // A null controller skips the hide call, and the action still returns Unit.
                if (target != null) {
                    target.hide();
                }
                return unit;
            default:
                if (target != null) {
                    target.hide();
                }
                return unit;
        }
    }
}
