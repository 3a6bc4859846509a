/*
 * Pre-draw listener for a CoordinatorLayout: each time the tree is about to draw, it calls t(0) on
 * that layout and returns true, so the draw goes ahead.
 */
package coordinator;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class PreDrawForwarder implements ViewTreeObserver.OnPreDrawListener {
    public final CoordinatorLayout layout;

    public PreDrawForwarder(CoordinatorLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        layout.t(0);
        return true;
    }
}
