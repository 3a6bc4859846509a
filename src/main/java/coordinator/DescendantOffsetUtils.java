/*
 * Maps a descendant's own bounds into a CoordinatorLayout's coordinate space: getDescendantMatrix
 * builds the combined transform by recursing up the parent chain, and getDescendantRect applies it
 * to the view's 0,0,width,height box. Each thread reuses one Matrix and one RectF from the
 * ThreadLocal caches, so only a thread's first call allocates.
 */
package coordinator;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Helpers for mapping the bounds of a descendant view into the coordinate space of a coordinator layout.
 */
public abstract class DescendantOffsetUtils {

    public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    public static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

    public static void getDescendantRect(CoordinatorLayout parent, View child, Rect out) {
        out.set(0, 0, child.getWidth(), child.getHeight());

        Matrix matrix = matrixCache.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrixCache.set(matrix);
        } else {
            // The reset is required because getDescendantMatrix only pre-multiplies onto whatever
            // the matrix already holds.
            matrix.reset();
        }

        getDescendantMatrix(parent, child, matrix);

        RectF rectF = rectFCache.get();
        if (rectF == null) {
            rectF = new RectF();
            rectFCache.set(rectF);
        }
        rectF.set(out);
        matrix.mapRect(rectF);

        // Adding 0.5 before the int cast rounds non-negative edges to the nearest pixel, e.g. 10.4
        // becomes 10 and 10.6 becomes 11.
        out.set(
                (int) (rectF.left + 0.5f),
                (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f),
                (int) (rectF.bottom + 0.5f)
        );
    }

    public static void getDescendantMatrix(CoordinatorLayout parent, View descendant, Matrix out) {
        final ViewParent activeViewParent = descendant.getParent();
        // apply the transformations of all ancestors below the layout first
        if (activeViewParent instanceof View && activeViewParent != parent) {
            View parentView = (View) activeViewParent;
            getDescendantMatrix(parent, parentView, out);

            // Each ancestor's scroll is subtracted after that ancestor's own offset, e.g. a child
            // at left 20 inside a group at left 100 scrolled by 30 maps x 0 to 100 - 30 + 20 = 90;
            // recursion stops at the layout, so the layout's own scroll is never applied.
            out.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }

        out.preTranslate(descendant.getLeft(), descendant.getTop());

        final Matrix descendantMatrix = descendant.getMatrix();
        if (!descendantMatrix.isIdentity()) {
            out.preConcat(descendantMatrix);
        }
    }
}
