/*
 * Supplies one of the activity's view-model sources on demand: caseIndex 0 returns the default
 * ViewModelProvider factory, 1 the ViewModelStore, and any other value the default CreationExtras,
 * each fetched at the moment of the call.
 */
package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import kotlin.jvm.functions.Function0;

public final class ViewModelAccessLambda implements Function0 {
    public final int caseIndex;
    public final MyLibraryActivity activity;

    public ViewModelAccessLambda(MyLibraryActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                return this.activity.getDefaultViewModelProviderFactory();
            }
            case 1: {
                return this.activity.getViewModelStore();
            }
        }
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
