/*
 * Holds the three pane handlers of a three-pane scaffold plus an adaptation flag. It derives, on
 * first use, how many panes are expanded and their order, through `ScaffoldLambda` indices 0 and
 * 1. `paneFor` maps a `PageFlags` value to its handler by ordinal. Equality, hashing and text use
 * the three handlers only, so `adaptation` does not affect whether two values are equal.
 */
package app.remote;

import app.layout.compose.ErrorReporter;

public final class ThreePaneScaffoldValue {
    public final ActionHandler primary;
    public final ActionHandler secondary;
    public final ActionHandler tertiary;
    public final PageFlags adaptation;
    /**
     * Computed once on first access. The order lambda reads it too.
     */
    public final kotlin.Lazy paneCount;
    public final kotlin.Lazy paneOrder;

    public ThreePaneScaffoldValue(ActionHandler actionHandler, ActionHandler actionHandler2, ActionHandler actionHandler3, PageFlags pageFlags) {
        this.primary = actionHandler;
        this.secondary = actionHandler2;
        this.tertiary = actionHandler3;
        this.adaptation = pageFlags;
        // The lambdas capture `this` while it is still being built, which works because `lazy`
        // runs them only after construction.
        ScaffoldLambda scaffoldLambda = new ScaffoldLambda(this, 0);
        this.paneCount = kotlin.LazyKt.lazy(scaffoldLambda);
        ScaffoldLambda scaffoldLambda2 = new ScaffoldLambda(this, 1);
        this.paneOrder = kotlin.LazyKt.lazy(scaffoldLambda2);
    }

    public final ActionHandler paneFor(PageFlags pageFlags) {
        int pageFlags2 = pageFlags.ordinal();
        // Ordinals 0, 1 and 2 map to primary, secondary and tertiary. Any other ordinal calls
        // `unexpectedValue` and returns null.
        if (pageFlags2 == 0) return this.primary;
        if (pageFlags2 == 1) {
            return this.secondary;
        }
        if (pageFlags2 == 2) {
            return this.tertiary;
        }
        ErrorReporter.unexpectedValue();
        return null;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ThreePaneScaffoldValue)) return false;
        ThreePaneScaffoldValue threePaneScaffoldValue = (ThreePaneScaffoldValue)object;
        // Two values that differ only in `adaptation` compare equal, which matches `hashCode`
        // below.
        if (this.primary.equals(threePaneScaffoldValue.primary) && this.secondary.equals(threePaneScaffoldValue.secondary)) {
            if (!this.tertiary.equals(threePaneScaffoldValue.tertiary)) return false;
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int n = this.primary.hashCode();
        // Standard 31-based combination. For example, handler hashes 1, 2 and 3 give (1 × 31 + 2)
        // × 31 + 3 = 1026.
        int n2 = (n * 31 + this.secondary.hashCode()) * 31 + this.tertiary.hashCode();
        return n2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ThreePaneScaffoldValue(primary=");
        stringBuilder.append(this.primary);
        stringBuilder.append(", secondary=");
        stringBuilder.append(this.secondary);
        stringBuilder.append(", tertiary=");
        stringBuilder.append(this.tertiary);
        String string2 = ")";
        return stringBuilder.append(string2).toString();
    }
}
