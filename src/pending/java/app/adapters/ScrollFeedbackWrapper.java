/*
 * Forwards scroll-limit and scroll-progress events to a platform ScrollFeedbackProvider created
 * for the given NestedScrollView, which turns them into system scroll feedback.
 */
package app.adapters;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackWrapper implements ActionHandler {

    public final ScrollFeedbackProvider provider;

    public ScrollFeedbackWrapper(NestedScrollView view) {
        // One provider is created per wrapper and stays bound to this view.
        this.provider = ScrollFeedbackProvider.createProvider(view);
    }

    @Override
    public final void onScrollLimit(int axis, int direction, int source, boolean isAtLimit) {
        this.provider.onScrollLimit(axis, direction, source, isAtLimit);
    }

    @Override
    public final void onScrollProgress(int axis, int direction, int source, int progress) {
        this.provider.onScrollProgress(axis, direction, source, progress);
    }
}
