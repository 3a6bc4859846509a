/*
 * Calls addColorChip on the captured fragment with the stored scale, callback, size and modifier
 * each time it is invoked with a Composer. The change-flag argument is always
 * updateChangedFlags(1) rather than anything from the caller, and flags is passed through as the
 * last int.
 */
package app.colorpicker;

import runtime.ComposerUtils;

public final class SectionLambda implements kotlin.jvm.functions.Function2 {
    public final int scale;
    public final ColorPickerFragment owner;
    public final int flags;
    public final float size;
    public final androidx.compose.ui.Modifier modifier;
    public final kotlin.jvm.functions.Function1 callback;

    public SectionLambda(ColorPickerFragment colorPickerFragment, int i, kotlin.jvm.functions.Function1 function1, float f, androidx.compose.ui.Modifier modifier2, int i2, int i3) {
        this.owner = colorPickerFragment;
        this.scale = i;
        this.callback = function1;
        this.size = f;
        this.modifier = modifier2;
        this.flags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The incoming int is unboxed and dropped.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        this.owner.addColorChip(this.scale, this.callback, this.size, this.modifier, composer, ComposerUtils.updateChangedFlags(1), this.flags);
        return kotlin.Unit.INSTANCE;
    }
}
