package app.profile;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import app.auth4.AuthManager;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

import app.util7.AppUtils;

import app.locus.intents.IntentApiHelper;

import java.io.File;

import app.oauth.FacebookOAuth;

import app.picker.ContentProviderItem;

import app.util2.ServerHelper;

import app.storeitems.StoreItemsDownloads;

import app.toast.Toaster;

/**
 * Serves two roles: the dialog button handler that logs out, and the receiver of picked content
 * items.
 */
public final class FileChooserCallback implements i.a_2, OnDialogButtonClick {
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
        String oauthState = FacebookOAuth.state;
        // Cached helpers are reset before logout starts, and the sheet is shown last.
        IntentApiHelper.getSharedInstance().reset();
        AuthManager authManager = AuthManager.INSTANCE;
        AuthManager.startLogout(userProfileFragment.getHostActivity());
        userProfileFragment.dismiss();
        return true;
    }

    @Override
    public void k(Object obj) {
        ContentProviderItem[] uploadingItems = (ContentProviderItem[]) obj;
        // A null or empty pick returns silently, without the toast.
        if (uploadingItems != null && uploadingItems.length != 0) {
            Uri contentUri = ((ContentProviderItem) fk0.m.v0(uploadingItems)).getUri();
            UserProfileFragment userProfileFragment = this.owner;
            Context context = userProfileFragment.getHostContext();
            Uri fileUri = null;
            // Passing null here still lets a file come back. Only a non-null file yields a Uri.
            File file = AppUtils.getFileFromContentProvider(context, contentUri, null);
            if (file != null) {
                fileUri = Uri.fromFile(file);
                fileUri.getClass();
            }
            // The toast shows when no file resolves or no callback is pending. A pending callback
            // receives a one-element array.
            if (fileUri != null) {
                ValueCallback valueCallback = userProfileFragment.filePathCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(new Uri[]{fileUri});
                    return;
                }
            }
            Toaster.INSTANCE.showUnsuccessful();
        }
    }
}
