/*
 * Captures the arguments of one CoordinatePairInput call so the composable can run again later as
 * a Function2 of composer and changed value. invoke casts each stored object back to its
 * constructor type and forwards it, together with the composer, to
 * CoordinateInputKt.CoordinatePairInput. It returns Unit.INSTANCE. The only constructor fixes kind
 * to 0, and any other kind throws IllegalArgumentException.
 */
package app.compose4;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableHolder implements Function2 {
    /**
     * Selects the branch in invoke; the constructor always stores 0.
     */
    public final int kind;
    public final ComposableLambda composable;
    /**
     * Typed as the general Function and cast back to ComposableLambda in invoke, so it must hold
     * the slotComposable given to the constructor.
     */
    public final Function slot;
    /**
     * text, text2, extra1 and extra2 are held as Object and cast back to String in invoke, and
     * extra3 is cast back to Function1.
     */
    public final Object text;
    public final Object text2;
    public final boolean enabled;
    public final Object extra1;
    public final Object extra2;
    public final boolean flag;
    public final Object extra3;
    public final Function2 content;
    public final int flags;

    public ComposableHolder(ComposableLambda composable, ComposableLambda slotComposable, String text, String text2, boolean enabled, String extra1, String extra2, boolean flag, Function1 extra3, Function2 content, int flags) {
        this.kind = 0;
        this.composable = composable;
        this.slot = slotComposable;
        this.text = text;
        this.text2 = text2;
        this.enabled = enabled;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.flag = flag;
        this.extra3 = extra3;
        this.content = content;
        this.flags = flags;
    }


    @Override
    public Object invoke(Object object1, Object object2) {
        int kind = this.kind;
        Unit result = Unit.INSTANCE;
        int flags = this.flags;
        Object extra3 = this.extra3;
        Object extra2 = this.extra2;
        Object extra1 = this.extra1;
        Object text2 = this.text2;
        Object text = this.text;
        Function slot = this.slot;
        Composer composable = (Composer)object1;
        switch(kind) {
            case 0:
                ComposableLambda slotComposable = (ComposableLambda)slot;
                String text3 = (String)text;
                String text4 = (String)text2;
                String extra1Str = (String)extra1;
                String extra2Str = (String)extra2;
                Function1 extra3Fn = (Function1)extra3;
                ((Integer)object2).getClass();
                // The changed argument was only unboxed above, which fails on null or on a
                // non-Integer, and its value is dropped. The stored flags with bit 0 forced on go
                // forward instead, so 4 becomes 5 before updateChangedFlags.
                int changedFlags = ComposerUtils.updateChangedFlags(flags | 1);
                CoordinateInputKt.CoordinatePairInput(this.composable, slotComposable, text3, text4, this.enabled, extra1Str, extra2Str, this.flag, extra3Fn, this.content, composable, changedFlags);
                return result;
            // Kind 1 is built nowhere in the program (ComposableHolderLibraryCopies).
            default:
                // Reached for any kind other than 0; the message carries the kind.
                throw new IllegalArgumentException("ComposableHolder kind " + kind);
        }
    }
}
