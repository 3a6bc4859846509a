/*
 * Packs the arguments of a composable call into one Function2 so the composition runtime can call
 * it again later with a Composer. A kind tag picks which call to replay. Only kind 6, which the
 * second constructor sets, is handled: it forwards the captured ComposableLambda, two strings, the
 * Function1, the DecimalKeyboardOptions and the enabled flag to CoordinateInputKt.LabeledField.
 * Every other kind throws IllegalStateException.
 */
package app.calendar;

import app.ui6.DecimalKeyboardOptions;
import androidx.compose.runtime.internal.ComposableLambda;
import app.compose4.CoordinateInputKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;
import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final boolean enabled;
    /**
     * Changed-flags bitmask captured from the original call; invoke sets its lowest bit before
     * passing it on.
     */
    public final int changed;

    /**
     * Stores the given kind as is; invoke handles kind 6 only, and in that case it casts the
     * fields to the types the second constructor takes.
     */
    public ScreenContentLambda(Object first, boolean enabled, Object second, Modifier third, Object fourth, Function fifth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Fixes kind at 6, the one case that invoke replays.
     */
    public ScreenContentLambda(ComposableLambda fifth, String first, Function1 second, DecimalKeyboardOptions third, String fourth, boolean enabled, int changed) {
        this.kind = 6;
        this.fifth = fifth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int kind = this.kind;
        int changed = this.changed;
        Object fourth = this.fourth;
        Unit2 instance = Unit2.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object fifth = this.fifth;
        Object first = this.first;
        switch (kind) {
            case 6:
                {
                    ComposableLambda composableLambda = (ComposableLambda) fifth;
                    String s = (String) first;
                    Function1 function1 = (Function1) second;
                    DecimalKeyboardOptions decimalKeyboardOptions = (DecimalKeyboardOptions) third;
                    String s2 = (String) fourth;
                    Composer composer = (Composer) object;
                    // The captured flags get their lowest bit set before they go through
                    // ComposerUtils.updateChangedFlags, so a captured 6 becomes 7 before the
                    // conversion.
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    CoordinateInputKt.LabeledField(composableLambda, s, function1, decimalKeyboardOptions, s2, enabled, composer, flags);
                    return instance;
                }
            case 8:
                // The restart of MenuRow (ui.contextmenu, the menu composables: a copy of Compose
                // foundation's context menu that no site of the program builds) stands in
                // ScreenContentLambdaUnbuiltCases.java, out of the build.
                throw new IllegalStateException("no case " + kind);
            default:
                // No site builds the other kinds (0 to 5, 7, 9, 10 and 11): they stand in
                // ScreenContentLambdaUnbuiltCases.java, out of the build.
                throw new IllegalStateException("no case " + kind);
        }
    }
}
