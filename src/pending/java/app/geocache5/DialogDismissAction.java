/*
 * Zero-argument action that closes a GcNotesFragment dialog. Variant 0 calls
 * dismissInternal(false, false), and every other variant calls dismiss().
 */
package app.geocache5;

import app.dispatch6.ImageTint;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class DialogDismissAction implements Function0 {
    /**
     * Only 0 differs; 1 and any other value behave the same.
     */
    public final int variant;
    public final GcNotesFragment target;

    public DialogDismissAction(GcNotesFragment gcNotesFragment, int i) {
        this.variant = i;
        this.target = gcNotesFragment;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        ImageTint target = this.target;
        switch (variant) {
            case 0:
                target.dismissInternal(false, false);
                return unit;
            case 1:
                target.dismiss();
                return unit;
            default:
                target.dismiss();
                return unit;
        }
    }
}
