package app.ui4;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callback for binding views.
 */
public interface ViewHolderCallback {

    /**
     * Bind a view group. Does nothing by default.
     *
     * @param group The layout.
     */
    default void bindGroup(ViewGroup group) {}

    /**
     * Bind a view.
     *
     * @param view The view.
     */
    void bindView(View view);
}
