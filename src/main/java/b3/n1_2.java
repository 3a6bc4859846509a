/*
 * Stores seven captured objects, a flag word and a selector, and runs as a Function2 over a
 * Composer and an Integer. Only selector 7 has a body: it casts the captured objects to the
 * screen's parts and calls FolderScreens.ScreenRoot, returning Unit; any other selector throws
 * IllegalStateException.
 */
package b3;

import runtime.ComposerUtils;
import app.search.SearchParams;
import app.search4.FolderScreens;
import app.search4.ElneViaViewModel;

/**
 * Shared two-argument lambda; {@code a} selects which body runs.
 */
public final class n1_2 implements kotlin.jvm.functions.Function2 {
    /**
     * Selector taken from the constructor's classId; invoke handles only the value 7.
     */
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    /**
     * Flag word taken from the constructor's changed argument.
     */
    public final int b;
    public final Object X;
    public final Object Y;
    public final Object Z;

    /**
     * The seven objects land in c, d, e, f, X, Y, Z in argument order; changed comes before
     * classId in the argument list.
     */
    public n1_2(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh,
            int changed, int classId) {
        a = classId;
        c = first;
        d = second;
        e = third;
        f = fourth;
        X = fifth;
        Y = sixth;
        Z = seventh;
        b = changed;
    }

    @Override
    public final Object invoke(Object receiver, Object argument) {
        int classId = this.a;
        Object second = this.d;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object seventh = Z;
        Object sixth = Y;
        Object fourth = this.f;
        Object third = this.e;
        Object first = this.c;
        Object fifth = X;
        // changed flags; in the scaffold layout case this is the FAB position
        int flags = this.b;
        switch (classId) {
            case 7:
                {
                    // The casts require exactly this order: screens, title, params, back callback,
                    // success and error callbacks, view model; any object of the wrong type throws
                    // ClassCastException.
                    FolderScreens screens = (FolderScreens) first;
                    String title = (String) second;
                    SearchParams params = (SearchParams) third;
                    kotlin.jvm.functions.Function0 onBackClick = (kotlin.jvm.functions.Function0) fourth;
                    kotlin.jvm.functions.Function1 onSuccess = (kotlin.jvm.functions.Function1) fifth;
                    kotlin.jvm.functions.Function1 onError = (kotlin.jvm.functions.Function1) sixth;
                    ElneViaViewModel viewModel = (ElneViaViewModel) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    // The Integer argument is only unboxed, so a null throws NullPointerException;
                    // ScreenRoot instead gets the stored flags with bit 0 set, passed through
                    // ComposerUtils.updateChangedFlags.
                    screens.ScreenRoot(title, params, onBackClick, onSuccess, onError, viewModel, composer,
                            ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            default:
                throw new IllegalStateException("n1_2: class " + classId + " is built by no site; its lines stand in n1_2UnbuiltCases.java");
        }
    }
}
