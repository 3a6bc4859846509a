/*
 * Handles a button of the close dialog in one of two modes: mode 0 closes the activity with the
 * dialog's own finish type, and any other mode either closes it with type 5 or backs out of
 * closing.
 */
package app.dialog2;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

public final class AltitudeButtonListener implements OnDialogButtonClick {

    public final int mode;

    public final MainCloseDialog fragment;

    public AltitudeButtonListener(MainCloseDialog mainCloseDialog, int i) {
        this.mode = i;
        this.fragment = mainCloseDialog;
    }

    @Override
    public final boolean onClick(AppDialog appDialog, int i) {
        int mode = this.mode;
        MainCloseDialog closeDialog = this.fragment;
        // Mode 0 returns true; the other path returns false after dismissing the dialog itself.
        switch (mode) {
            case 0:
                MainCloseDialog.closeWithType(closeDialog.activity, closeDialog.finishType);
                return true;
            default:
                if (closeDialog.hasVisibleItem()) {
                    MainCloseDialog.closeWithType(closeDialog.activity, 5);
                    closeDialog.dismiss();
                } else {
                    MainCloseDialog.finishing = false;
                    closeDialog.dismiss();
                }
                return false;
        }
    }
}
