/*
 * One function object type serves two composables, chosen by kind. Kind 0 calls
 * ComponentsKt.toggleButton again, and kind 1 calls ComponentsKt.DualButton. Each constructor
 * fixes kind and stores its arguments. The target and callback fields are typed Object because for
 * kind 0 they hold a DialogAction and an Orientation, while for kind 1 they hold an AnnotatedText
 * and a Function0. invoke casts them back according to kind and passes two flag words plus
 * defaults to the chosen composable.
 */
package app.ui6;

import app.compose3.DialogAction;
import app.ui8.ButtonShape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DualLambda implements Function2 {
    /**
     * Fixed by the constructor that was used. Any value other than 0 takes the default branch, the
     * DualButton call.
     */
    public final int kind;
    /**
     * Holds a DialogAction for kind 0 or an AnnotatedText for kind 1.
     */
    public final Object target;
    /**
     * Holds an Orientation for kind 0 or a Function0 for kind 1.
     */
    public final Object callback;
    public final AnnotatedText modifier;
    public final Function0 onClick;
    public final boolean enabled;
    public final AnnotatedText trailingModifier;
    public final Function0 onLongClick;
    public final boolean checked;
    public final boolean selected;
    public final ButtonShape shape;
    public final Modifier contentColors;
    /**
     * First flag word. Bit 0 is forced on before it is updated in invoke.
     */
    public final int changed;
    /**
     * Second flag word, which is updated without changing any bits.
     */
    public final int changed1;
    public final int defaults;

    /**
     * DualButton form: kind is 1. The seventh and eighth arguments become target and callback and
     * are passed back in that position.
     */
    public DualLambda(AnnotatedText annotatedText, Function0 onClick, boolean enabled, AnnotatedText trailingModifier, Function0 onLongClick, boolean checked, AnnotatedText target, Function0 callback, boolean selected, ButtonShape shape, Modifier contentColors, int i, int changed1, int defaults) {
        this.kind = 1;
        this.modifier = annotatedText;
        this.onClick = onClick;
        this.enabled = enabled;
        this.trailingModifier = trailingModifier;
        this.onLongClick = onLongClick;
        this.checked = checked;
        this.target = target;
        this.callback = callback;
        this.selected = selected;
        this.shape = shape;
        this.contentColors = contentColors;
        this.changed = i;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * toggleButton form: kind is 0. Its changed2 argument is stored in changed1.
     */
    public DualLambda(final DialogAction target, final AnnotatedText modifier, final Function0 onClick, final boolean enabled, final ButtonShape shape, final AnnotatedText trailingModifier, final Function0 onLongClick, final boolean checked, final boolean selected, final Orientation callback, final Modifier contentColors, final int changed, final int changed2, final int defaults) {
        this.kind = 0;
        this.target = target;
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.shape = shape;
        this.trailingModifier = trailingModifier;
        this.onLongClick = onLongClick;
        this.checked = checked;
        this.selected = selected;
        this.callback = callback;
        this.contentColors = contentColors;
        this.changed = changed;
        this.changed1 = changed2;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final Unit unit2 = Unit.INSTANCE;
        final int changed = this.changed;
        final int changed2 = this.changed1;
        final Object callback = this.callback;
        final Object target = this.target;
        switch (kind) {
            // Covers kind 1. target and callback are cast back to AnnotatedText and Function0.
            default: {
                final AnnotatedText annotatedText = (AnnotatedText)target;
                final Function0 function0 = (Function0)callback;
                final Composer composer = (Composer)o;
                ((Integer)o2).getClass();
                // Only the first word gets bit 0 set. For example, a changed of 4 and a changed1
                // of 2 enter the updates as 5 and 2.
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                final int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed2);
                ComponentsKt.DualButton(this.modifier, this.onClick, this.enabled, this.trailingModifier, this.onLongClick, this.checked, annotatedText, function0, this.selected, this.shape, this.contentColors, composer, changedFlags, changedFlags1, this.defaults);
                return unit2;
            }
            case 0: {
                // Covers kind 0. target and callback are cast back to DialogAction and Orientation
                // to match the second constructor.
                final DialogAction dialogAction = (DialogAction)target;
                final Orientation callback3 = (Orientation)callback;
                final Composer composer2 = (Composer)o;
                ((Integer)o2).getClass();
                // Same flag handling as the other branch: bit 0 is set only on the first word.
                final int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                final int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changed2);
                ComponentsKt.toggleButton(dialogAction, this.modifier, this.onClick, this.enabled, this.shape, this.trailingModifier, this.onLongClick, this.checked, this.selected, callback3, this.contentColors, composer2, changedFlags2, changedFlags3, this.defaults);
                return unit2;
            }
        }
    }
}
