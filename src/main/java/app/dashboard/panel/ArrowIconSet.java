/*
 * Holds a new UiStateHolder and the drawable ids for the right and left simple arrows, all fixed
 * in the constructor.
 */
package app.dashboard.panel;

import app.dialog.EventViewModel;

import app.form.UiStateHolder;

import weltatra.android.locus.R;

/**
 * Reusable arrow icon set.
 */
public final class ArrowIconSet extends EventViewModel {
    public final UiStateHolder touchHelper;
    public final int iconRight;
    public final int iconLeft;

    public ArrowIconSet() {
        touchHelper = new UiStateHolder();
        this.iconRight = R.drawable.ic_arrow_simple_right;
        this.iconLeft = R.drawable.ic_arrow_simple_left;
    }
}
