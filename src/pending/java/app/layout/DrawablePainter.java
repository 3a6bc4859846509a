/*
 * Painter over a bc.l_2 source whose getWidth and a values supply its size. The intrinsic size
 * packs width and height as float bits. Drawing scales the canvas so the source's size maps onto
 * the scope size, calls the source's c with the canvas, then restores the draw context.
 */
package app.layout;

public final class DrawablePainter extends androidx.compose.ui.graphics.painter.Painter {
    public final bc.l_2 drawable;

    public DrawablePainter(bc.l_2 drawable) {
        this.drawable = drawable;
    }

    @Override
    public final long i() {
        bc.l_2 drawable = this.drawable;
        int width = drawable.getWidth();
        // non-positive dimensions are reported as unspecified (NaN)
        float widthValue = width > 0 ? width : Float.NaN;
        int height = drawable.a();
        float heightValue = height > 0 ? height : Float.NaN;
        long widthBits = Float.floatToRawIntBits(widthValue);
        // Width goes in the high 32 bits and height in the low 32; a 0 by 50 source gives a NaN
        // width and a height of 50.0.
        return Float.floatToRawIntBits(heightValue) & 0xffffffffL | widthBits << 32;
    }

    @Override
    public final void j(f4.d_2 scope) {
        bc.l_2 drawable = this.drawable;
        int width = drawable.getWidth();
        float scaleY = 1.0F;
        // Maps source width to scope width; 48 wide into 96 gives 2, and non-positive sizes keep
        // scale 1.
        float scaleX = width > 0 ? Float.intBitsToFloat((int) (scope.d() >> 32)) / width : 1.0F;
        int height = drawable.a();
        if (height > 0) {
            scaleY = Float.intBitsToFloat((int) (scope.d() & 0xffffffffL)) / height;
        }
        ea0.b_2 drawContext = scope.r0();
        // The previous size is saved so the finally block can hand it back through v1.r_2.t even
        // if drawing throws.
        long previousSize = drawContext.F();
        drawContext.v().o();
        try {
            ((ub0.h_2) drawContext.b).t(scaleX, scaleY, 0L);
            drawable.c(d4.c_2.b(scope.r0().v()));
        } finally {
            v1.r_2.t(drawContext, previousSize);
        }
    }
}
