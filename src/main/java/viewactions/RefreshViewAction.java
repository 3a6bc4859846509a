package viewactions;

import android.view.View;
import android.view.ViewGroup;

import app.ui4.ViewHolderCallback;

/**
 * Walk callback that redraws every view of a tree (MapScreenView refreshes its background layers
 * this way when the screen starts): each view is invalidated directly when the walk runs on the
 * main thread, otherwise the redraw is posted to it.
 */
public final class RefreshViewAction implements ViewHolderCallback {

    /** True when the walk runs on the main thread (ViewUtils.isMainThread). */
    public final boolean onMainThread;

    public RefreshViewAction(boolean onMainThread) {
        this.onMainThread = onMainThread;
    }

    /** Groups are redrawn through bindView, which the walk calls for them as well. */
    @Override
    public void bindGroup(ViewGroup group) {
    }

    @Override
    public void bindView(View view) {
        if (onMainThread) {
            view.invalidate();
        } else {
            view.postInvalidate();
        }
    }
}
