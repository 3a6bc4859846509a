package app.dispatch3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import app.ui6.ComponentsKt;
import app.values.Unit2;

import runtime.ComposerUtils;

/**
 * Kind 0 of {@link ComposableContent}: no site in the program builds it (the only construction,
 * in ElmeVioComposableUnbuiltCases, is kind 4), and it calls ComponentsKt.ActionButton, which
 * ComponentsKt does not declare. Moved here unchanged; this file stays out of the build.
 */
final class ComposableContentUnbuiltCases {
    public final int kind;
    public final State state;

    ComposableContentUnbuiltCases(int kind, State state) {
        this.kind = kind;
        this.state = state;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        State state = this.state;

        switch (i) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int count = (Integer) obj2;
                    // Compose change flags: low bits equal to 2 mean no parameter changed. The
                    // body then runs only if the composer still asks for it, and otherwise skips
                    // to the group end. Every kind below follows the same pattern.
                    boolean needsUpdate = (count & 3) != 2;
                    int flags = count & 1;

                    ComposerImpl iconResId = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(iconResId, flags, needsUpdate)) {
                        // State must hold a Number. Its int value is passed on to the action
                        // button.
                        int len = ((Number) state.getValue()).intValue();
                        ComponentsKt.ActionButton(len, null, null, false, false, null, null, null, iconResId, 0, 254);
                    } else {
                        iconResId.skipToGroupEnd();
                    }
                    return unit;
                }
        }
        return unit;
    }
}
