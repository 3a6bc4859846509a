/*
 * Reacts to a dialog being cancelled: mode 0 expects a GetElevationDialog and cancels its result
 * handler, and any other mode expects a MainCloseDialog, clears the static finishing flag and
 * dismisses it.
 */
package app.dialog2;

import android.content.DialogInterface;

import app.dialog.BaseDialogFragment2;

public final class CorruptedDatabaseCancelListener implements DialogInterface.OnCancelListener {

    public final int mode;
    public final BaseDialogFragment2 fragment;

    public CorruptedDatabaseCancelListener(BaseDialogFragment2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {

        // The fragment's type must match the mode, or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                ((GetElevationDialog) fragment).resultHandler.cancel();
                break;
            default:
                MainCloseDialog closeDialog = (MainCloseDialog) fragment;
                MainCloseDialog.finishing = false;
                closeDialog.dismiss();
                break;
        }

    }
}
