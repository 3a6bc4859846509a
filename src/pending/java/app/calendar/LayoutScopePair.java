/*
 * Holder that pairs a LayoutState with a LayoutScope; both fields are set once, at construction.
 */
package app.calendar;

import app.concurrent.LayoutScope;
import app.sliderconfig.LayoutState;

public final class LayoutScopePair {
    public final LayoutState state;
    public final LayoutScope scope;

    public LayoutScopePair(LayoutState state, LayoutScope layoutScope) {
        this.state = state;
        this.scope = layoutScope;
    }
}
