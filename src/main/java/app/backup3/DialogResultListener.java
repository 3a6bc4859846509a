/*
 * Turns a dialog button press into one of three follow-ups, chosen by the action code fixed when
 * the listener is built. Action 0 reopens the install-default dialog. Action 1 shows a progress
 * dialog that runs an offlinizer task. Any other code closes the activity.
 */
package app.backup3;

import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.geocaching2.GeocachingUtils;
import app.progress.ProgressDialogFragment;
import app.ui4.OfflinizerTask;

/**
 * Button listener used in dialogs of custom screen.
 */
public final class DialogResultListener implements OnDialogButtonClick{
    public final int action;
    public final CustomUserActivity activity;

    public DialogResultListener(CustomUserActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onClick(AppDialog dialog, int which) {
        // The switch ignores which button was pressed, so every button of the dialog does the same
        // thing. Any code other than 0 or 1, for example 5 or -1, finishes the activity.
        switch (action) {
            case 0:
                activity.showInstallDefaultDialog();
                break;

            case 1:
                ProgressDialogFragment pfd = new ProgressDialogFragment();
                pfd.setProgressSource(new OfflinizerTask(activity, 2));
                GeocachingUtils.showFragment(activity, pfd, "DIALOG_TAG_INSTALL_DEFAULT_SKINS");
                break;

            default:
                activity.finish();
                break;
        }
        // Returns true for every action.
        return true;
    }
}
