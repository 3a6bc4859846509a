/*
 * Runs a follow-up action on a HandleSelectedFragment's view model, picked by the integer i fixed
 * at construction. Case 0 clears the selection, cases 1 and 2 both call setModeBrowse(0L, 3), and
 * any other value returns the MyLibraryActivity's view model instead of Unit2.
 */
package app.folder;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.library.MyLibraryViewModel;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class ActivityActionLambda implements Function0 {
    public final int i;
    public final HandleSelectedFragment owner;

    public ActivityActionLambda(HandleSelectedFragment handleSelectedFragment, int i) {
        this.i = i;
        this.owner = handleSelectedFragment;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        Unit2 unit2 = Unit2.INSTANCE;
        HandleSelectedFragment handleSelectedFragment = this.owner;
        switch (this.i) {
            case 0:
                handleSelectedFragment.getViewModel().clearSelection();
                return unit2;
            case 1:
                handleSelectedFragment.getViewModel().setModeBrowse(0L, 3);
                return unit2;
            case 2:
                handleSelectedFragment.getViewModel().setModeBrowse(0L, 3);
                return unit2;
            default:
                // The host activity must be a MyLibraryActivity, otherwise this cast throws
                // ClassCastException.
                return ((MyLibraryActivity) handleSelectedFragment.requireActivity()).getViewModel();
        }
    }
}
