/*
 * Supplies one of the host activity's view-model providers on each invoke, chosen by the variant
 * fixed at construction. Variant 0 gives the factory, 1 gives the store, and any other value gives
 * the creation extras, so one class covers all three suppliers a view-model lookup needs.
 */
package app.lorlevik.segments;

import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityViewModelLookup implements Function0 {

    public final int variant;
    public final SelectSegmentsMapActivity activity;

    public ActivityViewModelLookup(SelectSegmentsMapActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        ComponentActivity activity = this.activity;
        // Any variant other than 0 or 1, such as 2 or -1, falls through to the creation extras.
        switch (variant) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
