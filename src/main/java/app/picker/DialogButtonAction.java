/*
 * Handles a dialog button click in a way chosen by an integer kind fixed at construction. Each
 * kind opens a different screen or task from the hosting activity, and every handled kind returns
 * true from the click.
 */
package app.picker;

import android.content.Intent;
import android.net.Uri;

import app.actions5.ActionSource;
import app.actions7.ActionRegistry2;
import app.context.AppContextHolder;
import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.OnDialogButtonClick;
import app.geocaching.SensorScreens;
import app.geocaching2.GeocachingUtils;
import app.progress.ProgressDialogFragment;
import app.ui4.OfflinizerTask;


public final class DialogButtonAction implements OnDialogButtonClick {
    public final int actionId;
    public final BaseDrawerActivity host;

    public DialogButtonAction(BaseDrawerActivity baseDrawerActivity, int i) {
        this.actionId = i;
        this.host = baseDrawerActivity;
    }

    @Override // app.dialog.ButtonListener
    public final boolean onClick(AppDialog appDialog, int i) {
        // Kind 0 is the one ExternalStorageDialogSuspend builds for its positive button. Kinds 1
        // and 2 have their own branches, kinds 3 and 4 throw, and any other value, negative ones
        // included, takes the default branch.
        switch (this.actionId) {
            case 0:
                // Kind 0 opens the system screen for all-files access for the package named in the
                // URI.
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                Uri parse = Uri.parse("package:com.android.externalstorage");
                // The getClass() call acts as a null check, so a null parse result throws
                // NullPointerException before setData is reached.
                parse.getClass();
                intent.setData(parse);
                this.host.startActivity(intent);
                return true;
            case 1:
                SensorScreens.openSensorManager(this.host);
                return true;
            case 2:
                // Runs registered action 10706 with the settings screen recorded as its source.
                ActionRegistry2.executeActionWithDefaults(10706L, this.host, null, ActionSource.SETTINGS_SCREEN, null, 16);
                return true;
            case 3:
            case 4:
                // No site builds kinds 3 and 4; their lines stand in DialogButtonActionUnbuiltCases.
                throw new IllegalArgumentException("DialogButtonAction kind " + this.actionId + " is not built");
            default:
                // The default branch shows a progress dialog driven by an OfflinizerTask in mode
                // 3, under the fixed fragment tag given below.
                ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                progressDialogFragment.setProgressSource(new OfflinizerTask(this.host, 3));
                // This is a null check on the host before it is handed to showFragment.
                this.host.getClass();
                GeocachingUtils.showFragment(this.host, progressDialogFragment, "DIALOG_TAG_NO_SKINS_DEFAULT");
                return true;
        }
    }
}
