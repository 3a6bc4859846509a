/*
 * Close action for a ComposeDialogFragment as a Function0 returning Unit. Mode 0 calls T0 only
 * when i0 returns true, while every other mode calls T0 unconditionally. ComposeFragmentContent
 * remembers a mode-0 instance as the close action of the dialog layout.
 */
package app.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ComposeFragmentAction implements Function0 {
    public final int mode;
    public final ComposeDialogFragment fragment;

    public ComposeFragmentAction(ComposeDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        ComposeDialogFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                if (fragment.i0()) {
                    fragment.T0();
                }
                return unit;
            case 1:
                fragment.T0();
                return unit;
            default:
                fragment.T0();
                return unit;
        }
    }
}
