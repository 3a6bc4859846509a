/*
 * A no-argument callback that calls dismissWithResult(null) on its fragment and returns
 * Unit2.INSTANCE. SearchContent creates it with index 1 and 2.
 */
package app.search;

import kotlin.jvm.functions.Function0;
import app.values.Unit2;

public final class DismissCallback implements Function0 {
    public final SearchTypeSelectionFragment fragment;
    public final int index;

    public DismissCallback(SearchTypeSelectionFragment searchTypeSelectionFragment, int i) {
        this.index = i;
        this.fragment = searchTypeSelectionFragment;
    }

    @Override
    public final Object invoke() {
        Unit2 unit = Unit2.INSTANCE;
        // Every index value, including any unlisted one, makes the same call.
        switch (this.index) {
            case 0:
                this.fragment.dismissWithResult(null);
                return unit;
            case 1:
                this.fragment.dismissWithResult(null);
                return unit;
            default:
                this.fragment.dismissWithResult(null);
                return unit;
        }
    }
}
