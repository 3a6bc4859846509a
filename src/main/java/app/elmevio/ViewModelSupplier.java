/*
 * Lazy supplier returning one of the three values androidx needs to create a view model: the
 * factory, the store or the creation extras. Which one is chosen by the type given at
 * construction.
 */
package app.elmevio;

import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;

import kotlin.jvm.functions.Function0;

public final class ViewModelSupplier implements Function0 {

    public final ElmeVioActivity activity;
    public final int type;

    public ViewModelSupplier(ElmeVioActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }


    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();

            case 1:
                return activity.getViewModelStore();

            // Default falls through to case 2, so any type other than 0 or 1 returns the creation
            // extras.
            default:
            case 2:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
