/*
 * Click handlers for the quick menu, as a Function0 with four variants bound to a
 * FloatingMenuFragment. Variants 0, 1 and the default pass the fragment's activity and a
 * dismissing ScreenCallback to TrackGuideActions.doAction with codes 3, 0 and 5, then dismiss the
 * fragment. Variant 2 only dismisses it.
 */
package app.quickmenu;

import app.dialog.BaseDrawerActivity;
import app.navigation2.TrackGuideActions;
import kotlin.Unit;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function0;

public final class NavigationAction implements Function0 {
    // selects which navigation action runs
    public final int variant;
    public final FloatingMenuFragment fragment;

    public NavigationAction(FloatingMenuFragment floatingMenuFragment, int i) {
        this.variant = i;
        this.fragment = floatingMenuFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {

            case 0:

                FloatingMenuFragment floatingMenuFragment = this.fragment;
                FragmentActivity activity = floatingMenuFragment.getActivity();
                // The activity must be a BaseDrawerActivity, or the cast throws
                // ClassCastException. dismiss runs after doAction returns, and the ScreenCallback
                // also dismisses the fragment whenever it is refreshed.
                TrackGuideActions.doAction((BaseDrawerActivity) activity, new ScreenCallback(floatingMenuFragment, 2), 3);
                // The sheet reopens right after doAction returns, and again each time the
                // callback is refreshed.
                floatingMenuFragment.dismiss();
                return Unit.INSTANCE;
            case 1:

                FloatingMenuFragment floatingMenuFragment2 = this.fragment;
                FragmentActivity activity2 = floatingMenuFragment2.getActivity();
                TrackGuideActions.doAction((BaseDrawerActivity) activity2, new ScreenCallback(floatingMenuFragment2, 0), 0);
                floatingMenuFragment2.dismiss();
                return Unit.INSTANCE;
            // Closes the menu without starting any navigation action.
            case 2:

                this.fragment.dismiss();
                return Unit.INSTANCE;
            // Variant 3 and any value other than 0 to 2 land here.
            default:

                FloatingMenuFragment floatingMenuFragment3 = this.fragment;
                FragmentActivity activity3 = floatingMenuFragment3.getActivity();
                TrackGuideActions.doAction((BaseDrawerActivity) activity3, new ScreenCallback(floatingMenuFragment3, 1), 5);
                floatingMenuFragment3.dismiss();
                return Unit.INSTANCE;
        }
    }
}
