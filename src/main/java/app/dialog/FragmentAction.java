/*
 * Holds a BaseDialogFragment and a mode fixed at construction; invoke acts on that fragment and
 * always returns Unit, so the action can be passed where a Kotlin Function0 is expected.
 */
package app.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action on a dialog fragment: modes 0 and 1 dismiss it, any other mode passes a back press
 * to its activity.
 */
public final class FragmentAction implements Function0 {
    public final int mode;
    public final BaseDialogFragment fragment;

    public FragmentAction(BaseDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        BaseDialogFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                fragment.dismiss();
                return unit;
            case 1:
                fragment.dismiss();
                return unit;
            default:
                {
                    // getActivity is null when the fragment is detached, and then the back press
                    // is dropped.
                    androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return unit;
                }
        }
    }
}
