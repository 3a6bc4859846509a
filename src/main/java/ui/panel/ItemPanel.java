package ui.panel;

import android.view.View;
import android.widget.TextView;

import java.security.InvalidParameterException;

import weltatra.android.locus.R;

/**
 * Base of the small info panels (a title above a value): the subclass inflates its layout, hands
 * the root to [initialize] and decides in [updateVisibility] whether the panel is shown.
 */
public abstract class ItemPanel {

    /** Root view of the panel, set by initialize. */
    public View view;

    /** Title view of the panel (R.id.text_view_title in the root view). */
    public View titleView;

    protected ItemPanel() {
    }

    /**
     * Takes [root] as the panel's view and its R.id.text_view_title as the title, then updates the
     * visibility. A root without a title text view is refused.
     */
    public final void initialize(View root) {
        if (root == null) {
            throw new InvalidParameterException("initialize(), root view is null");
        }
        View title = root.findViewById(R.id.text_view_title);
        if (!(title instanceof TextView)) {
            throw new InvalidParameterException("initialize(), view " + root + " has no title text view");
        }
        this.view = root;
        this.titleView = title;
        updateVisibility();
    }

    /** Shows or hides the panel by its content, through [setPanelVisibility]. */
    public abstract void updateVisibility();

    /** Visibility (View.VISIBLE, View.GONE, ...) of the whole panel. */
    protected final void setPanelVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
