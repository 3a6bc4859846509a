/*
 * Composed modifier factory whose invoke takes a Modifier, a composer and an Int. It returns the
 * modifier either unchanged or extended with a remembered callback, depending on enabled. flags
 * picks the form: 0 attaches, through b4.d_2.s, an n1_2 callback built from a value-change
 * function, a text value and a MutableState. Any other value makes the modifier clickable with a
 * SwitchFunction built from a notification, a Context and onClick, so what arg1, arg2 and arg3
 * hold depends on flags.
 */
package app.ui6;

import android.content.Context;

import app.descriptors.SwitchFunction;

/**
 * Out of the build: the kinds that the program builds stand in StatefulContentLambdaBuiltCases.kt
 * (class StatefulContentLambda); this class keeps every kind of the first commit.
 */
final class StatefulContentLambdaUnbuiltCases implements kotlin.jvm.functions.Function3 {
    public final int flags;
    public final Object arg2;
    public final Object arg1;
    public final Object arg3;
    public final boolean enabled;

    /**
     * obj, obj2 and obj3 become arg1, arg2 and arg3 in that order, and i becomes flags.
     */
    public StatefulContentLambdaUnbuiltCases(int i, Object obj, Object obj2, Object obj3, boolean enabled) {
        this.flags = i;
        this.enabled = enabled;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.flags;
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        boolean enabled = this.enabled;
        Object obj4 = this.arg1;
        Object obj5 = this.arg2;
        Object obj6 = this.arg3;
        switch (i) {
            case 0: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                ((Number) obj3).intValue();
                l5.w_2 textValue = (l5.w_2) obj5;
                kotlin.jvm.functions.Function1 onValueChange = (kotlin.jvm.functions.Function1) obj4;
                modifier.getClass();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // Group nesting must stay balanced on both paths. The enabled path opens three
                // groups and closes the innermost right after remembering, the disabled path opens
                // two, and the two endReplaceGroup calls after the if close the rest.
                composerImpl.startReplaceGroup(37490165);
                if (enabled) {
                    composerImpl.startReplaceGroup(1668310748);
                    composerImpl.startReplaceGroup(-1010816663);
                    // The callback is rebuilt when onValueChange or textValue changes, and on
                    // first composition. A different MutableState in arg3 on its own does not
                    // trigger a rebuild.
                    boolean z = composerImpl.changed(onValueChange) | composerImpl.changed(textValue);
                    Object obj7 = composerImpl.rememberedValue();
                    if (z || obj7 == empty) {
                        androidx.compose.runtime.MutableState state = (androidx.compose.runtime.MutableState) obj6;
                        Object value = new androidx.lifecycle.n1_2(3, onValueChange, textValue, state);
                        composerImpl.updateRememberedValue(value);
                        obj7 = value;
                    }
                    modifier = b4.d_2.s(modifier, (kotlin.jvm.functions.Function1) obj7);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(1668311161);
                }
                composerImpl.endReplaceGroup();
                composerImpl.endReplaceGroup();
                return modifier;
            }
            default: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                ((Number) obj3).intValue();
                kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) obj6;
                Context context = (Context) obj5;
                notifications.AppNotification capturedColors = (notifications.AppNotification) obj4;
                modifier.getClass();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                composerImpl.startReplaceGroup(37490165);
                if (enabled) {
                    composerImpl.startReplaceGroup(1668310748);
                    composerImpl.startReplaceGroup(-1750754742);
                    // The keys here are the notification and Context instances plus onClick; a
                    // change to any of them rebuilds the click action.
                    boolean z = composerImpl.changedInstance(capturedColors) | composerImpl.changedInstance(context) | composerImpl.changed(onClick);
                    Object obj7 = composerImpl.rememberedValue();
                    if (z || obj7 == empty) {
                        SwitchFunction clickAction = new SwitchFunction(6, capturedColors, context, onClick);
                        composerImpl.updateRememberedValue(clickAction);
                        obj7 = clickAction;
                    }
                    // When enabled is false, the input modifier is returned as given and no click
                    // handling is added.
                    modifier = foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) obj7, 15);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(1668311161);
                }
                composerImpl.endReplaceGroup();
                composerImpl.endReplaceGroup();
                return modifier;
            }
        }
    }
}
