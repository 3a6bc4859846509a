/*
 * Returns a one-element list holding the stored item when invoked; ActionLambda3 passes it to
 * OverflowMenuWithTitle as that call's Function0 argument.
 */
package app.mapoverlay;

import app.ui6.OptionalItem;

public final class ActionLambda0 implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final OptionalItem item;

    public ActionLambda0(OptionalItem item, int variant) {
        this.variant = variant;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        OptionalItem item = this.item;
        // Every branch returns the same single-item list, so the variant has no effect on the
        // result.
        switch (variant) {
            case 0:
                return kotlin.collections.CollectionsKt.listOf(item);
            case 1:
                return kotlin.collections.CollectionsKt.listOf(item);
            default:
                return kotlin.collections.CollectionsKt.listOf(item);
        }
    }
}
