package com.dradenia.locus.settings;

import android.graphics.Bitmap;

import app.ui6.AvatarKt;
import app.ui6.AvatarStyle;
import app.ui6.BitmapImage;
import app.values.Unit2;

import app.layout.compose.h2_2;

import g3.i0_2;

import layout.measure.w0_2;

/**
 * Composable content showing the bitmap in a centered box, scaled by the given percentage.
 */
public final class ScaledBitmapContent implements uk0.o_2 {
    /**
     * Both branches below draw the same layout line for line, so a change to one is not picked up
     * by the other.
     */
    public final int variant;
    public final Bitmap bitmap;

    public ScaledBitmapContent(Bitmap bitmap, int variant) {
        this.variant = variant;
        this.bitmap = bitmap;
    }

    @Override
    public final Object i(Object sizeValue, Object composerValue, Object changedValue) {
        switch (this.variant) {
            case 0: {
                // The size must be an Integer; a null fails on unboxing with NullPointerException.
                int size = (Integer) sizeValue;
                g3.l_2 composer = (g3.l_2) composerValue;
                int changed = (Integer) changedValue;
                if ((changed & 6) == 0) {
                    changed |= ((i0_2) composer).e(size) ? 4 : 2;
                }
                boolean cond = (changed & 0x13) != 18;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(changed & 1, cond)) {
                    w3.o_2 boxModifier = h2_2.d(h2_2.c(w3.l_2.b, 1.0F), 72.0F);
                    w0_2 measurePolicy = d2.n_2.c(w3.b_2.e, false);
                    int keyHash = Long.hashCode(composerImpl.T);
                    q3.i_2 locals = composerImpl.m();
                    w3.o_2 nodeModifier = w3.a_2.c(composerImpl, boxModifier);
                    composerImpl.f0();
                    if (composerImpl.S) {
                        composerImpl.l(v4.e0_2.o1);
                    } else {
                        composerImpl.p0();
                    }
                    g3.r_2.E(composerImpl, measurePolicy, v4.e_2.e);
                    g3.r_2.E(composerImpl, locals, v4.e_2.d);
                    g3.r_2.E(composerImpl, keyHash, v4.e_2.f);
                    g3.r_2.z(composerImpl);
                    g3.r_2.E(composerImpl, nodeModifier, v4.e_2.c);
                    BitmapImage image = new BitmapImage(this.bitmap, null, 6);
                    // size is a percentage: 100 keeps the image at its own size, 50 gives 0.5, 150
                    // gives 1.5, and 0 scales it to nothing.
                    float scale = size / 100.0F;
                    // The scale goes on the image's own modifier, not on boxModifier, so changing
                    // size leaves the box as it is.
                    w3.o_2 scaledModifier = a4.i_2.i(w3.l_2.b, scale, scale);
                    AvatarKt.AvatarImage(image, AvatarStyle.BASIC, null, null, scaledModifier, composerImpl, 56, 12);
                    composerImpl.q(true);
                } else {
                    composerImpl.U();
                }
                break;
            }
            default: {
                int size = (Integer) sizeValue;
                g3.l_2 composer = (g3.l_2) composerValue;
                int changed = (Integer) changedValue;
                if ((changed & 6) == 0) {
                    changed |= ((i0_2) composer).e(size) ? 4 : 2;
                }
                boolean cond = (changed & 0x13) != 18;
                int skipFlag = changed & 1;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(skipFlag, cond)) {
                    w3.o_2 boxModifier = h2_2.d(h2_2.c(w3.l_2.b, 1.0F), 72.0F);
                    w0_2 measurePolicy = d2.n_2.c(w3.b_2.e, false);
                    int keyHash = Long.hashCode(composerImpl.T);
                    q3.i_2 locals = composerImpl.m();
                    w3.o_2 nodeModifier = w3.a_2.c(composerImpl, boxModifier);
                    composerImpl.f0();
                    if (composerImpl.S) {
                        composerImpl.l(v4.e0_2.o1);
                    } else {
                        composerImpl.p0();
                    }
                    g3.r_2.E(composerImpl, measurePolicy, v4.e_2.e);
                    g3.r_2.E(composerImpl, locals, v4.e_2.d);
                    g3.r_2.E(composerImpl, keyHash, v4.e_2.f);
                    g3.r_2.z(composerImpl);
                    g3.r_2.E(composerImpl, nodeModifier, v4.e_2.c);
                    BitmapImage image = new BitmapImage(this.bitmap, null, 6);
                    float scale = size / 100.0F;
                    w3.o_2 scaledModifier = a4.i_2.i(w3.l_2.b, scale, scale);
                    AvatarKt.AvatarImage(image, AvatarStyle.BASIC, null, null, scaledModifier, composerImpl, 56, 12);
                    composerImpl.q(true);
                } else {
                    composerImpl.U();
                }
                break;
            }
        }
        // Both variants return Unit2.INSTANCE; the result carries no data.
        return Unit2.INSTANCE;
    }
}
