/*
 * Runs one of six dismiss actions, chosen by the mode given at construction, on a target whose
 * type must match that mode. Modes 0 to 2 set shouldSave on a preference fragment, 3 launches a
 * task for the profile view model, and 4 shows a message through the app delegate. Any other mode
 * refreshes the live tracking chooser. A target of the wrong type is not caught at construction;
 * it fails with ClassCastException only when the dialog is dismissed.
 */
package app.settings.ui2;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelKt;

import app.coroutine.TaskCoroutine;
import app.map.util.AppDelegate;
import app.profile.ItemCountViewModel;
import app.profile.UserProfileFragment;
import app.livetracking.rooms.RoomsManagerFragment;

import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity;
import com.dradenia.locus.basic.settings.values.PrefGcAfterLogAction;
import com.dradenia.locus.settings.values.PrefCheckForDuplicates;
import com.dradenia.locus.settings.values.PrefMapIconPack;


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

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ((PrefCheckForDuplicates.PrefFragment) target).shouldSave = true;
                return;
            case 1:
                ((PrefMapIconPack.IconPackFragment) target).shouldSave = true;
                return;
            case 2:
                ((PrefGcAfterLogAction.GcAfterLogActionFragment) target).shouldSave = true;
                return;
            case 3:
                // The view model is read through the fragment's viewModel holder. The task is
                // launched in that view model's scope on the IO dispatcher, so it is cancelled
                // together with the scope.
                ItemCountViewModel vm = (ItemCountViewModel) ((UserProfileFragment) target).viewModel.getValue();
                kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(vm);
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                TaskCoroutine block = new TaskCoroutine(vm, null, 7);
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) block);
                return;
            case 4:
                ((AppDelegate) target).showMessage(null, true);
                return;
            default:
                RoomsManagerFragment fragment = (RoomsManagerFragment) target;
                // Only refreshes when the fragment sits in a LiveTrackingChooserV2Activity; a
                // detached fragment, whose getActivity() is null, fails the instanceof check and
                // nothing happens.
                if (fragment.getActivity() instanceof LiveTrackingChooserV2Activity) {
                    LiveTrackingChooserV2Activity chooser = (LiveTrackingChooserV2Activity) fragment.getActivity();
                    chooser.getClass();
                    chooser.refreshFragments();
                }
        }
    }
}
