package app.textmenu2;

import android.graphics.drawable.Drawable;

import d4.t_2;

import app.values.z_2;

import g3.i0_2;

/**
 * Both kinds render the drawable the same way, and any kind other than 0 takes the default branch.
 */
public final class DrawableLambda implements uk0.o_2 {
    public final int kind;
    public final Drawable drawable;

    public DrawableLambda(Drawable drawable, int i) {
        this.kind = i;
        this.drawable = drawable;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        boolean z;
        int i;
        int i2 = this.kind;
        z_2 unit = z_2.a;
        Drawable drawable = this.drawable;
        DrawableContent drawableContent = DrawableContent.instance;
        switch (i2) {
            case 0:
                long j = ((t_2) obj).a;
                i0_2 composerImpl = (i0_2) ((g3.l_2) obj2);
                int intValue = ((Number) obj3).intValue();
                // 17 keeps bits 0 and 4, so renderDrawable is skipped only when bit 4 is set and
                // bit 0 is clear, as with 16.
                if ((intValue & 17) != 16) {
                    z = true;
                } else {
                    z = false;
                }
                int i3 = intValue & 1;
                if (composerImpl.R(i3, z)) {
                    // 48 is passed as the flags. renderDrawable tests only bits 0-1 for its skip
                    // check, so 48 does not affect it.
                    i = 48;
                    drawableContent.renderDrawable(drawable, composerImpl, i);
                } else {
                    composerImpl.U();
                }
                // Always returns z_2.a, whichever branch ran.
                return unit;
            default:
                long j2 = ((t_2) obj).a;
                i0_2 composerImpl2 = (i0_2) ((g3.l_2) obj2);
                int intValue2 = ((Number) obj3).intValue();
                if ((intValue2 & 17) != 16) {
                    z = true;
                } else {
                    z = false;
                }
                int i4 = intValue2 & 1;
                if (composerImpl2.R(i4, z)) {
                    i = 48;
                    drawableContent.renderDrawable(drawable, composerImpl2, i);
                } else {
                    composerImpl2.U();
                }
                return unit;
        }
    }
}
