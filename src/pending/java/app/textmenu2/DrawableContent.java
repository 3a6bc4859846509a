package app.textmenu2;

import android.graphics.drawable.Drawable;

import app.poi.folder.TaggedDispatcher;
import app.ui6.ComposeContentLambda;

import app.layout.compose.h2_2;

import g3.i0_2;
import g3.k1_2;

/**
 * Holds no state, so use the shared instance.
 */
public final class DrawableContent {
    public static final DrawableContent instance = new DrawableContent();

    public final void renderDrawable(Drawable drawable, g3.l_2 composer, int i) {
        Object obj;
        int i2;
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(257732500);
        if (composerImpl.i(drawable)) {
            i2 = 4;
        } else {
            i2 = 2;
        }
        int i3 = i2 | i;
        // The test is false only when i() reports drawable unchanged (adding 2) and bit 0 of i is
        // clear.
        if (composerImpl.R(i3 & 1, (i3 & 3) != 2)) {
            w3.o_2 modifier = h2_2.m(w3.l_2.b, y1.d_2.e);
            boolean changed = composerImpl.i(drawable);
            obj = composerImpl.O();
            // The TaggedDispatcher is rebuilt only for a different drawable or when nothing is
            // stored yet.
            if (changed || obj == g3.k_2.a) {
                obj = new TaggedDispatcher(drawable, 8);
                composerImpl.m0(obj);
            }
            d2.n_2.a(a4.i_2.d(modifier, (uk0.k_2) obj), composerImpl, 0);
        } else {
            composerImpl.U();
        }
        k1_2 endRestartGroup = composerImpl.u();
        // The stored lambda carries the original i, not the computed flags.
        if (endRestartGroup != null) {
            endRestartGroup.d = new ComposeContentLambda(this, drawable, i, 12);
        }
    }
}
