/*
 * Captures every argument of RichTextComponents.showTintedIcon at construction and replays the
 * call whenever Compose invokes this function with a Composer and an Integer, so the icon can be
 * composed again with the same values.
 */
package app.ui6;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import androidx.compose.ui.Modifier;

public final class BoundsLambda implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final androidx.compose.runtime.internal.ComposableLambda context;
    public final long offset;
    public final long size;
    public final boolean visible;
    public final Modifier modifier;
    public final int changedBits;
    public final int defaultFlags;

    public BoundsLambda(int i, androidx.compose.runtime.internal.ComposableLambda context, long j, long size, boolean z, Modifier modifier, int i2, int i3) {
        this.index = i;
        this.context = context;
        this.offset = j;
        this.size = size;
        this.visible = z;
        this.modifier = modifier;
        this.changedBits = i2;
        this.defaultFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the composer comes from the call; the Integer argument is checked for type and null
        // but its value is ignored, and changedBits gains its lowest bit before
        // updateChangedFlags.
        RichTextComponents.showTintedIcon(this.index, this.context, this.offset, this.size, this.visible, this.modifier, composer, ComposerUtils.updateChangedFlags(this.changedBits | 1), this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
