/*
 * Restart lambda that stores the arguments of one composable call and replays it with the composer
 * it is given. The first constructor fixes kind 2 and stores a Function1 and a ComposableLambda.
 * The second takes the kind and stores a NavigationPanel and a Distance2 in the same receiver and
 * argument fields. Kinds 0 and 1 both replay NavigationPanel.DirectionArrow; any other kind passes
 * modifier, size, function and lambda to a static helper.
 */
package app.bottombar;

import runtime.ComposerUtils;

public final class ComposeRetryLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final androidx.compose.ui.Modifier modifier;
    public final float size;
    /**
     * Holds either the NavigationPanel or the Function1, depending on the constructor; argument
     * holds either the Distance2 or the ComposableLambda.
     */
    public final Object receiver;
    public final Object argument;
    /**
     * The changed flags from the original call, passed on with bit 1 set in every branch.
     */
    public final int changed;

    public ComposeRetryLambda(androidx.compose.ui.Modifier modifier, float f, kotlin.jvm.functions.Function1 function1, androidx.compose.runtime.internal.ComposableLambda composableLambda, int i) {
        this.kind = 2;
        this.modifier = modifier;
        this.size = f;
        this.receiver = function1;
        this.argument = composableLambda;
        this.changed = i;
    }

    public ComposeRetryLambda(NavigationPanel navigationPanel, Distance2 distance2, float f, androidx.compose.ui.Modifier modifier, int i, int i2) {
        this.kind = i2;
        this.receiver = navigationPanel;
        this.argument = distance2;
        this.size = f;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        int i2 = this.changed;
        Object obj3 = this.argument;
        Object obj4 = this.receiver;
        // The casts rely on the kind matching the constructor used: a kind of 0 or 1 with the
        // first constructor's fields would fail with a ClassCastException.
        switch (i) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((NavigationPanel) obj4).DirectionArrow((Distance2) obj3, this.size, this.modifier, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((NavigationPanel) obj4).DirectionArrow((Distance2) obj3, this.size, this.modifier, composer2, ComposerUtils.updateChangedFlags(i2 | 1));
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                w0.f_2.c(this.modifier, this.size, (kotlin.jvm.functions.Function1) obj4, (androidx.compose.runtime.internal.ComposableLambda) obj3, composer3, ComposerUtils.updateChangedFlags(i2 | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
