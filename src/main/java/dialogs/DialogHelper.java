package dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import o.DialogShower;

/**
 * Shows dialog fragments through {@link DialogShower} (an open dialog with the same tag is
 * replaced; nothing is shown on a finishing activity). Calls without a tag use the dialog's class
 * name as its tag, so one dialog of each class is shown at a time.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** The tag used when the caller gives none: the dialog's class name. */
    public static String tagOf(DialogFragment dialog) {
        return dialog == null ? null : dialog.getClass().getName();
    }

    /** Shows the dialog under the given tag. */
    public static void show(FragmentActivity act, DialogFragment dialog, String tag) {
        DialogShower.show(act, dialog, tag);
    }

    /** Shows the dialog under the given tag. */
    public static void show(DialogFragment dialog, FragmentActivity act, String tag) {
        DialogShower.show(act, dialog, tag);
    }

    /** Shows the dialog tagged with its class name. */
    public static void show(DialogFragment dialog, FragmentActivity act) {
        DialogShower.show(act, dialog, tagOf(dialog));
    }

    /** Same as {@link #show(DialogFragment, FragmentActivity)}. */
    public static void showDialog(DialogFragment dialog, FragmentActivity act) {
        show(dialog, act);
    }

    /** Same as {@link #show(FragmentActivity, DialogFragment, String)}. */
    public static void showDialog(FragmentActivity act, DialogFragment dialog, String tag) {
        show(act, dialog, tag);
    }

    /** Same as {@link #show(FragmentActivity, DialogFragment, String)}. */
    public static void showDialog(DialogFragment dialog, FragmentActivity act, String tag) {
        show(act, dialog, tag);
    }

    /** Same as {@link #show(DialogFragment, FragmentActivity)}. */
    public static void showFragment(DialogFragment dialog, FragmentActivity act) {
        show(dialog, act);
    }

    /** Same as {@link #show(FragmentActivity, DialogFragment, String)}. */
    public static void showFragment(FragmentActivity act, DialogFragment dialog, String tag) {
        show(act, dialog, tag);
    }

    /** Shows the dialog tagged with its class name (one dialog of that class at a time). */
    public static void showDialogForClass(DialogFragment dialog, FragmentActivity act) {
        show(dialog, act);
    }
}
