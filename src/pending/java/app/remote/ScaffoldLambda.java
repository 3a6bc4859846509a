/*
 * Computes the two lazy values of a `ThreePaneScaffoldValue`, with `switchIndex` choosing which.
 * Index 0 counts how many of primary, secondary and tertiary equal `expandedValue`, giving 0 to 3.
 * Any other index reads that count. If it is not 2, it returns the hide strategy. If it is 2, it
 * builds a `PaneOrder` of the two expanded panes in primary, secondary, tertiary order.
 */
package app.remote;

import java.util.Objects;

public final class ScaffoldLambda implements kotlin.jvm.functions.Function0 {
    public final int switchIndex;
    public final ThreePaneScaffoldValue scaffold;

    public ScaffoldLambda(ThreePaneScaffoldValue threePaneScaffoldValue, int n) {
        this.switchIndex = n;
        this.scaffold = threePaneScaffoldValue;
    }

    @Override
    public final Object invoke() {
        int n;
        int n2 = this.switchIndex;
        ThreePaneScaffoldValue threePaneScaffoldValue = this.scaffold;
        switch (n2) {
            default: {
                // Reading `paneCount` here forces the index-0 lambda, so the order always depends
                // on the count computed first.
                if (((Number) threePaneScaffoldValue.paneCount.getValue()).intValue() != 2) {
                    return AdaptStrategyConstants.hideStrategy;
                }
                PageFlags[] pageFlagsArray = new PageFlags[2];
                for (int i = 0; i < 2; i++) {
                    pageFlagsArray[i] = null;
                }
                int n3;
                AdaptValue adaptValue = AdaptStrategyConstants.expandedValue;
                // `n3` is the next free slot. With primary and tertiary expanded, the primary pane
                // fills slot 0, secondary is skipped, and the tertiary pane fills slot 1, giving
                // `PaneOrder(Primary, Tertiary)`.
                if (threePaneScaffoldValue.primary.equals(adaptValue)) {
                    pageFlagsArray[0] = PageFlags.Primary;
                    n3 = 1;
                } else {
                    n3 = 0;
                }
                if (threePaneScaffoldValue.secondary.equals(adaptValue)) {
                    pageFlagsArray[n3] = PageFlags.Secondary;
                    ++n3;
                }
                if (threePaneScaffoldValue.tertiary.equals(adaptValue)) {
                    pageFlagsArray[n3] = PageFlags.Tertiary;
                }
                // The null checks rely on the same two panes matching here as in the count.
                return new PaneOrder(Objects.requireNonNull(pageFlagsArray[0]), Objects.requireNonNull(pageFlagsArray[1]));
            }
            case 0: {
                n = 0;
                AdaptValue adaptValue = AdaptStrategyConstants.expandedValue;
                if (threePaneScaffoldValue.primary.equals(adaptValue)) {
                    ++n;
                }
                if (threePaneScaffoldValue.secondary.equals(adaptValue)) {
                    ++n;
                }
                // The result is returned as a boxed `Integer`, which the default case reads back
                // through `Number`.
                if (!threePaneScaffoldValue.tertiary.equals(adaptValue)) return n;
                ++n;
                return n;
            }
        }
    }
}
