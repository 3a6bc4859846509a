/*
 * Composes a styledButton whose click target is a SearchAction wrapping onClick, remembered in the
 * composition so the same wrapper survives recompositions. One class serves three variants: index
 * selects the SearchAction code, 11 for index 0, 10 for index 1 and 12 for any other value, while
 * style, colors, enabled and the ButtonColors are the same in every branch. Each branch either
 * composes or skips its whole group, depending on the incoming flag word.
 */
package app.ui6;

import runtime.ComposerUtils;
import app.search3.SearchAction;

public final class ButtonVariantLambda implements kotlin.jvm.functions.Function2 {

    public final ButtonStyle style;

    public final AnnotatedText colors;

    public final boolean enabled;

    public final androidx.compose.material3.ButtonColors shape;

    public final kotlin.jvm.functions.Function0 onClick;

    /**
     * Chooses the switch branch in invoke; it is fixed at construction and only changes the code
     * handed to SearchAction.
     */
    public final int index;

    public ButtonVariantLambda(ButtonStyle style, AnnotatedText colors, boolean enabled, androidx.compose.material3.ButtonColors shape, kotlin.jvm.functions.Function0 onClick, int i2) {
        this.index = i2;
        this.style = style;
        this.colors = colors;
        this.enabled = enabled;
        this.shape = shape;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object p, Object changed) {
        // Compose's marker for a slot that has never been written; compared by identity with
        // rememberedValue to detect the first composition.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        switch (this.index) {
            case 0: {
                androidx.compose.runtime.ComposerImpl instance = (androidx.compose.runtime.ComposerImpl) p;
                int flags = (Integer) changed;
                // Worked values: flags 2 gives false, flags 3 or 0 give true; bit 0 goes
                // separately as the second argument to shouldExecute.
                boolean shouldCompose = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(instance, flags & 1, shouldCompose)) {
                    // changed compares onClick with the value stored at this slot position and
                    // stores the new one, so it must run before rememberedValue and in the same
                    // order on every composition.
                    boolean clickChanged = instance.changed(onClick);
                    Object action = instance.rememberedValue();
                    // The wrapper is rebuilt and stored with updateRememberedValue only when onClick changed or the
                    // slot still holds the empty marker. Otherwise the stored SearchAction is
                    // reused between calls.
                    if (clickChanged || action == empty) {
                        action = new SearchAction(11, onClick);
                        instance.updateRememberedValue(action);
                    }
                    // The cast throws ClassCastException if the remembered value is not a
                    // Function0.
                    kotlin.jvm.functions.Function0 longPressHandler = (kotlin.jvm.functions.Function0) action;
                    // Only the remembered wrapper is passed, never onClick itself; 512, 0 and 922
                    // are fixed int arguments to styledButton.
                    ComponentsKt.styledButton(style, null, colors, null, false, enabled, shape, 0.0F, 0, null, longPressHandler, instance, 512, 0, 922);
                } else {
                    // When shouldExecute declines, the previous output of this group is kept and
                    // the remember slot is not touched.
                    instance.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                androidx.compose.runtime.ComposerImpl instance2 = (androidx.compose.runtime.ComposerImpl) p;
                int flags = (Integer) changed;
                boolean shouldCompose = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(instance2, flags & 1, shouldCompose)) {
                    boolean clickChanged = instance2.changed(onClick);
                    Object action = instance2.rememberedValue();
                    // Same remember pattern as branch 0, with SearchAction code 10.
                    if (clickChanged || action == empty) {
                        action = new SearchAction(10, onClick);
                        instance2.updateRememberedValue(action);
                    }
                    kotlin.jvm.functions.Function0 longPressHandler = (kotlin.jvm.functions.Function0) action;
                    ComponentsKt.styledButton(style, null, colors, null, false, enabled, shape, 0.0F, 0, null, longPressHandler, instance2, 512, 0, 922);
                } else {
                    instance2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            // Reached for any index other than 0 and 1, including negative values.
            default: {
                androidx.compose.runtime.ComposerImpl instance3 = (androidx.compose.runtime.ComposerImpl) p;
                int flags = (Integer) changed;
                boolean shouldCompose = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(instance3, flags & 1, shouldCompose)) {
                    boolean clickChanged = instance3.changed(onClick);
                    Object action = instance3.rememberedValue();
                    if (clickChanged || action == empty) {
                        // Code 12 here; otherwise identical to the other branches.
                        action = new SearchAction(12, onClick);
                        instance3.updateRememberedValue(action);
                    }
                    kotlin.jvm.functions.Function0 longPressHandler = (kotlin.jvm.functions.Function0) action;
                    ComponentsKt.styledButton(style, null, colors, null, false, enabled, shape, 0.0F, 0, null, longPressHandler, instance3, 512, 0, 922);
                } else {
                    instance3.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
