package ui.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class OverlayBitmapDrawable extends BitmapDrawable {
    public Drawable overlay;
    public TextView label;

    // draws only the wrapped drawable, not the own bitmap
    @Override
    public final void draw(Canvas canvas) {
        // When overlay is null, nothing is drawn. The label is never drawn here.
        if (overlay != null) overlay.draw(canvas);
    }
}
