/*
 * Dialog button listener that records the action code "BC" in the file manager's view model and
 * finishes the activity; both modes do the same and onClick always returns true.
 * FileManagerInvoker installs it as the positive button of its confirmation dialogs.
 */
package app.filemanager;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

import com.dradenia.locus.features.fileManager.FileManagerActivity;

public final /* synthetic */ class FileManagerBackHandler implements OnDialogButtonClick {
    public final /* synthetic */ int mode;
    public final /* synthetic */ FileManagerActivity activity;

    public FileManagerBackHandler(FileManagerActivity fileManagerActivity, int i) {
        this.mode = i;
        this.activity = fileManagerActivity;
    }

    @Override // app.dialog.ButtonListener
    public final boolean onClick(AppDialog appDialog, int i) {
        switch (this.mode) {
            case 0:
                this.activity.getModel().appendAction("BC");
                this.activity.finish();
                return true;
            default:
                this.activity.getModel().appendAction("BC");
                this.activity.finish();
                return true;
        }
    }
}
