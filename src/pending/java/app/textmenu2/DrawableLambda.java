/*
 * Adapts a Drawable to a three-argument composable lambda. invoke unboxes the first argument with
 * ColorFormat and reads the composer and the change flags. It then renders the drawable through
 * DrawableContent.instance unless the flags allow skipping. kind selects a switch branch; 0 and
 * every other value run the same steps.
 */
package app.textmenu2;

import runtime.ComposerUtils;
import android.graphics.drawable.Drawable;

import d4.ColorFormat;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

public final class DrawableLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Drawable drawable;

    public DrawableLambda(Drawable drawable, int i) {
        this.kind = i;
        this.drawable = drawable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean z;
        int i;
        int i2 = this.kind;
        Unit unit = Unit.INSTANCE;
        Drawable drawable = this.drawable;
        DrawableContent drawableContent = DrawableContent.instance;
        switch (i2) {
            case 0:
                long j = ColorFormat.unbox(obj);
                ComposerImpl composerImpl = (ComposerImpl) ((androidx.compose.runtime.Composer) obj2);
                int intValue = ((Number) obj3).intValue();
                // Mask 17 tests bit 0 and bit 4: only 16 (bit 4 set, bit 0 clear) gives false, so
                // flags of 0, 1 and 17 all pass true.
                if ((intValue & 17) != 16) {
                    z = true;
                } else {
                    z = false;
                }
                int i3 = intValue & 1;
                if (ComposerUtils.shouldExecute(composerImpl, i3, z)) {
                    // 48 carries no bits 0-1, so inside renderDrawable only the drawable's own
                    // change bit decides skipping; e.g. an unchanged drawable gives 2 | 48, whose
                    // low bits equal 2.
                    i = 48;
                    drawableContent.renderDrawable(drawable, composerImpl, i);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            default:
                long j2 = ColorFormat.unbox(obj);
                ComposerImpl composerImpl2 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj2);
                int intValue2 = ((Number) obj3).intValue();
                if ((intValue2 & 17) != 16) {
                    z = true;
                } else {
                    z = false;
                }
                int i4 = intValue2 & 1;
                if (ComposerUtils.shouldExecute(composerImpl2, i4, z)) {
                    i = 48;
                    drawableContent.renderDrawable(drawable, composerImpl2, i);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
