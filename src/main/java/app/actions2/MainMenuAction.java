/*
 * Menu callback that, when invoked with no arguments, does one of two things depending on the
 * selector given at construction. Selector 0 runs one registry action from the owning fragment's
 * activity. Any other value opens the user profile dialog over the map activity.
 */
package app.actions2;

import app.actions5.ActionSource;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.profile.UserProfileFragment;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

public final class MainMenuAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final MainMenuFragment owner;

    public MainMenuAction(MainMenuFragment mainMenuFragment, int selector) {
        this.selector = selector;
        this.owner = mainMenuFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                Object obj = ActionRegistry2.LOCK;
                // The activity is cast without a check, so this branch expects the fragment to be
                // hosted by a BaseDrawerActivity; a host of another type throws
                // ClassCastException.
                ActionRegistry2.executeActionWithDefaults(10064L, (BaseDrawerActivity) this.owner.getActivity(), null, ActionSource.MAIN_MENU, null, 16);
                return kotlin.Unit.INSTANCE;
            default:
                androidx.fragment.app.FragmentActivity context = this.owner.getActivity();
                // Unlike branch 0, a detached fragment or a host that is not a MainActivityMap
                // turns this branch into a silent no-op.
                MainActivityMap mainActivityMap = context instanceof MainActivityMap ? (MainActivityMap) context : null;
                if (mainActivityMap != null) {
                    GeocachingUtils.showDialogForClass(new UserProfileFragment(), mainActivityMap);
                    mainActivityMap.setupScreen();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
