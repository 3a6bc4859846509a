package app.ui6;

import android.graphics.drawable.Drawable;
import d4.c_2;
import d4.u_2;
import f4.d_2;
import graphics.painter.b_2;

/**
 * Painter backed by an Android Drawable. It applies the alpha and colour filter stored through d
 * and e each time it draws.
 */
public final class DrawablePainter extends b_2 {
    public final Drawable drawable;
    public float alpha3;
    public u_2 colorFilter3;

    public DrawablePainter(Drawable drawable) {
        drawable.getClass();
        this.drawable = drawable;
        this.alpha3 = 1.0f;
    }

    @Override
    public final void j(d_2 drawScope) {
        // Width comes from the high 32 bits of the packed size and height from the low 32. Both
        // are truncated to int and raised to at least 1, so a 0.6 by 10.4 area gives bounds of 1
        // by 10.
        int floatValue = (int) Float.intBitsToFloat((int) (drawScope.d() >> 32));
        if (floatValue < 1) {
            floatValue = 1;
        }
        int floatValue2 = (int) Float.intBitsToFloat((int) (drawScope.d() & 4294967295L));
        Drawable drawable = this.drawable;
        drawable.setBounds(0, 0, floatValue, floatValue2 >= 1 ? floatValue2 : 1);
        // Alpha in 0..1 is scaled to 0..255 before l with bounds 0 and 255. For example, 0.5
        // becomes 127.
        drawable.setAlpha(x80.g1_2.l((int) (this.alpha3 * 255.0f), 0, 255));
        u_2 colorFilter2 = this.colorFilter3;
        drawable.setColorFilter(colorFilter2 != null ? colorFilter2.a : null);
        drawable.draw(c_2.b(drawScope.r0().v()));
    }

    @Override
    public final boolean d(float f) {
        this.alpha3 = f;
        return true;
    }

    @Override
    public final boolean e(u_2 colorFilter2) {
        this.colorFilter3 = colorFilter2;
        return true;
    }

    @Override
    public final long i() {
        Drawable drawable = this.drawable;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Without a positive intrinsic width and height, the constant below is returned instead of
        // a packed size.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return 9205357640488583168L;
        }
        // Width bits go in the high half and height bits in the low half, the same layout j
        // unpacks.
        return ((long) Float.floatToRawIntBits(intrinsicWidth) << 32) | (Float.floatToRawIntBits(intrinsicHeight) & 4294967295L);
    }
}
