package app.profile;


import app.auth4.AuthManager;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;


import app.locus.intents.IntentApiHelper;



import app.util2.ServerHelper;

import app.storeitems.StoreItemsDownloads;


/**
 * Serves two roles: the dialog button handler that logs out, and the receiver of picked content
 * items (that role, which no built site uses, stands in FileChooserCallbackUnbuiltCases).
 */
public final class FileChooserCallback implements OnDialogButtonClick {
    public final UserProfileFragment owner;

    public FileChooserCallback(UserProfileFragment userProfileFragment) {
        this.owner = userProfileFragment;
    }

    @Override
    public boolean onClick(AppDialog appDialog, int i) {
        UserProfileFragment userProfileFragment = this.owner;
        // String literals are interned, so this monitor is shared with any code that locks the
        // same literal.
        synchronized ("ServerHandler") {
            if (ServerHelper.instance != null) {
                ServerHelper.instance = null;
            }
        }
        synchronized ("StoreItemsDownloads") {
            if (StoreItemsDownloads.downloadsInstance != null) {
                StoreItemsDownloads.downloadsInstance = null;
            }
        }
        // Cached helpers are reset before logout starts, and the sheet is shown last.
        IntentApiHelper.getSharedInstance().reset();
        AuthManager.startLogout((app.dialog.BaseDrawerActivity) userProfileFragment.getHostActivity()); // hosts are BaseActivity, a BaseDrawerActivity
        userProfileFragment.dismiss();
        return true;
    }
}
