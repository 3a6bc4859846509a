package app.settings.ui2;

import android.content.DialogInterface;

import androidx.lifecycle.a1_2;

import app.coroutine.TaskCoroutine;
import app.map.util.AppDelegate;
import app.profile.ItemCountViewModel;
import app.profile.UserProfileFragment;
import app.livetracking.rooms.RoomsManagerFragment;

import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity;
import com.dradenia.locus.basic.settings.values.PrefGcAfterLogAction;
import com.dradenia.locus.settings.values.PrefCheckForDuplicates;
import com.dradenia.locus.settings.values.PrefMapIconPack;

import un0.p0_2;

/**
 * Dismiss listener for dialogs.
 *
 * <p>This class implements {@link DialogInterface.OnDismissListener} and handles
 * dismissal behavior for
 * dialog interactions.</p>
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object target;

    public DismissListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * The target's type must match the mode, or the cast throws. Modes 0 to 2 only mark a
     * preference fragment for saving. Mode 3 uses a UserProfileFragment, mode 4 an AppDelegate and
     * any other mode a RoomsManagerFragment.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ((PrefCheckForDuplicates.CheckDuplicatesPrefFragment) target).shouldSave = true;
                return;
            case 1:
                ((PrefMapIconPack.IconPackFragment) target).shouldSave = true;
                return;
            case 2:
                ((PrefGcAfterLogAction.GcAfterLogActionFragment) target).shouldSave = true;
                return;
            case 3:
                // Starts a TaskCoroutine for the profile view model in the scope obtained from
                // that view model.
                ItemCountViewModel vm = (ItemCountViewModel) ((UserProfileFragment) target).viewModel.getValue();
                d9.a_2 scope = a1_2.k(vm);
                co0.e_2 dispatcher = p0_2.a;
                TaskCoroutine block = new TaskCoroutine(vm, null, 7);
                un0.e0_2.v(scope, co0.d_2.c, null, block, 2);
                return;
            case 4:
                ((AppDelegate) target).showMessage(null, true);
                return;
            default:
                RoomsManagerFragment fragment = (RoomsManagerFragment) target;
                // Refreshes only when fragment.Y() is a LiveTrackingChooserV2Activity. Otherwise
                // the dismissal does nothing.
                if (fragment.Y() instanceof LiveTrackingChooserV2Activity) {
                    LiveTrackingChooserV2Activity chooser = (LiveTrackingChooserV2Activity) fragment.Y();
                    chooser.getClass();
                    chooser.refreshFragments();
                }
        }
    }
}
