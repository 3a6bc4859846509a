package app.links;

import com.dradenia.locus.basic.features.intentHandler.LinkUrlHandlerActivity;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the activity's view model store (mode 0) or its default
 * view model creation extras (any other mode).
 */
public final class ActivityStoreSupplier implements Function0 {

    public final int mode;
    public final LinkUrlHandlerActivity reference;

    public ActivityStoreSupplier(LinkUrlHandlerActivity reference, int mode) { this.mode = mode; this.reference = reference; }

    @Override
    public final Object invoke() {
        LinkUrlHandlerActivity r = this.reference;
        // Both values are read from the activity at each invocation, not captured at construction,
        // so callers always see its current store or extras.
        switch (this.mode) {
            case 0:
                return r.getViewModelStore();
            default:
                return r.getDefaultViewModelCreationExtras();
        }
    }
}
