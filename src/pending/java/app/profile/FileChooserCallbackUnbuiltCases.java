package app.profile;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import app.util7.AppUtils;

import java.io.File;

import app.picker.ContentProviderItem;

import app.toast.Toaster;

/**
 * The picked-content role of app.profile.FileChooserCallback, moved out lines unchanged; kept out of the
 * build. The only built site (UserProfileFragment.showLogoutDialog) uses the class as a dialog button
 * handler; no site hands it on as a receiver of picked content items.
 */
final class FileChooserCallbackUnbuiltCases implements i.a_2 {
    public final UserProfileFragment owner;

    FileChooserCallbackUnbuiltCases(UserProfileFragment userProfileFragment) {
        this.owner = userProfileFragment;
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
