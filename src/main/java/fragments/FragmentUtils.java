package fragments;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dialogs.DialogHelper;

/**
 * Shows fragments under a tag. Dialogs shown on an activity go through {@link DialogHelper} (an
 * open dialog with the same tag is replaced; nothing is shown on a finishing activity).
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** Shows the dialog on the activity under the given tag. */
    public static void showDialog(FragmentActivity activity, DialogFragment dialog, String tag) {
        DialogHelper.showDialog(activity, dialog, tag);
    }

    /**
     * Shows the fragment through the given manager under the given tag: a dialog fragment as a
     * dialog, any other fragment added without a container.
     */
    public static void show(FragmentManager manager, Fragment fragment, String tag) {
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(manager, tag);
            return;
        }
        manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }
}
