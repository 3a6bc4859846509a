/*
 * Margin layout parameters extended with per-child drawer state; the constructors only pass their
 * arguments to the superclass. DrawerDragCallback reads onScreen when a drag is released to choose
 * where to settle, and clears isPeeking when the view is captured.
 */
package app.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
    public float onScreen;
    public boolean isPeeking;
    public int gravity;
    public int openState;

    public DrawerLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public DrawerLayoutParams(int width, int height) {
        super(width, height);
    }

    public DrawerLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public DrawerLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
