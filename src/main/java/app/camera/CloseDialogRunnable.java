package app.camera;

import android.os.Bundle;

import app.activity2.BaseActivity;
import app.dialog2.MainCloseDialog;

import o.DialogShower;

/**
 * Shows the close dialog (MainCloseDialog) of the given type over the activity; posted by
 * MainCloseDialog.showFinishDialog through runOnUiThread. The type travels in the arguments
 * ("finishType") so that it survives re-creation of the fragment; MainCloseDialog.onCreate reads it.
 */
public final class CloseDialogRunnable implements Runnable {

    /** Type of the close dialog (0 exit question, 1, 2 forced exit, 4 forced restart, 6 restart). */
    public final int dialogType;

    public final BaseActivity activity;

    /** Number of the original's case that this runnable stands for (3, show the close dialog). */
    public final int kind;

    public CloseDialogRunnable(int dialogType, BaseActivity activity, int kind) {
        this.dialogType = dialogType;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainCloseDialog dialog = new MainCloseDialog();
        Bundle args = new Bundle();
        args.putInt("finishType", dialogType);
        dialog.setArguments(args);
        DialogShower.show(activity, dialog, "DIALOG_TAG_MAIN_CLOSE");
    }
}
