/*
 * Wraps a dialog as a no-argument callback whose invocation dismisses it and returns the shared
 * unit instance.
 */
package app.draw;

import app.values.Unit2;

import app.dialog.AppDialog;

import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final AppDialog dialog;
    public final int index;

    public DismissAction(AppDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final Unit2 invoke() {
        // Every index value takes the same dismiss path, so index never changes the outcome.
        switch (index) {
            case 0: dialog.dismiss(); return Unit2.INSTANCE;
            case 1: dialog.dismiss(); return Unit2.INSTANCE;
            default: dialog.dismiss(); return Unit2.INSTANCE;
        }
    }
}
