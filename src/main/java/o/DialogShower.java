package o;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows dialog fragments safely: a dialog with the same tag that is already shown is replaced, and
 * nothing is shown on a finishing or destroyed activity.
 */
public final class DialogShower {

    private DialogShower() {
    }

    /** Shows the dialog in the activity under the tag. */
    public static void show(FragmentActivity act, DialogFragment dialog, String tag) {
        if (act == null || dialog == null || act.isFinishing() || act.isDestroyed()) {
            Logger.w("DialogShower", "show(" + act + ", " + dialog + ", " + tag + "), invalid state");
            return;
        }
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null) {
            ft.remove(old);
        }
        ft.add(dialog, tag);
        if (fm.isStateSaved()) {
            // the activity is being stopped: the dialog is still shown when it comes back
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    /** Same as {@link #show(FragmentActivity, DialogFragment, String)}. */
    public static void show(DialogFragment dialog, FragmentActivity act, String tag) {
        show(act, dialog, tag);
    }

    /**
     * Same as {@link #show(FragmentActivity, DialogFragment, String)} with the dialog's class name as
     * the tag (as LiveMapCallback passes it), so a second dialog of the same class replaces the first.
     */
    public static void show(DialogFragment dialog, FragmentActivity act) {
        show(act, dialog, dialog == null ? null : dialog.getClass().getName());
    }

    /** Same as {@link #show(FragmentActivity, DialogFragment, String)}. */
    public static void showDialog(DialogFragment dialog, FragmentActivity act, String tag) {
        show(act, dialog, tag);
    }
}
