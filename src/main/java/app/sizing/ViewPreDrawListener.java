/*
 * Pre-draw listener that waits until the resolver's getSize returns a non-null size, then
 * unregisters itself and resumes the waiting coroutine with that size.
 */
package app.sizing;

import android.view.ViewTreeObserver;

import kotlinx.coroutines.CancellableContinuation;

public final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public boolean resumed;
    public final RealViewSizeResolver viewHolder;
    public final ViewTreeObserver treeObserver;
    public final CancellableContinuation continuation;

    public ViewPreDrawListener(RealViewSizeResolver view_holder, ViewTreeObserver tree_observer, CancellableContinuation continuation) {

        viewHolder = view_holder;
        treeObserver = tree_observer;
        this.continuation = continuation;
    }

    @Override public boolean onPreDraw() {
        Size2 sizeSpec = viewHolder.getSize();
        if (sizeSpec != null) {
            // A tree observer that is no longer alive throws on removal, so the view's current
            // observer is used instead.
            if (treeObserver.isAlive()) {
                treeObserver.removeOnPreDrawListener(this);
            } else {
                viewHolder.view.getViewTreeObserver().removeOnPreDrawListener(this);
            }

            // Guards against resuming the continuation twice if another pre-draw arrives before
            // the removal takes effect.
            if (!resumed) {
                resumed = true;
                continuation.resumeWith(sizeSpec);
            }
        }
        // Returning true lets every draw pass go ahead.
        return true;
    }
}
