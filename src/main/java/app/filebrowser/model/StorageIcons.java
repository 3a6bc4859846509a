/*
 * Builds the icon drawable for a storage id, and also serves as a DownloadCallback whose methods
 * ignore every call; StorageProvider shares one instance as NO_OP_LISTENER. Each icon is built by
 * a fresh IconBuilder that uses the caller's options.
 */
package app.filebrowser.model;

import android.graphics.drawable.Drawable;

import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import dropbox.DropboxFileStorage;
import weltatra.android.locus.R;
import okhttp3.Call;

/**
 * Icons of the storages; also serves as a download callback that does nothing.
 */
public final class StorageIcons implements DownloadCallback{
    /**
     * Ids 0 to 3 map to the storage, Dropbox, Google Drive and OneDrive resources, and any other
     * id, negative ones included, gets var_empty_48. Each case resets resourceId to -1 and then
     * sets the chosen resource, falling back to var_empty only when that Integer is null.
     */
    public static Drawable getIconDrawable(int storageId, DefaultOptions options) {
        int emptyIcon = R.drawable.var_empty;
        switch(storageId){
            case 0: {
                IconBuilder builder = new IconBuilder();
                builder.resourceId = -1;
                Integer icon = R.drawable.ic_storage;
                builder.resourceId = icon != null ? icon.intValue() : emptyIcon;
                builder.options = options;
                return builder.buildDrawable();
            }
            case 1: {
                IconBuilder builder0 = new IconBuilder();
                builder0.resourceId = -1;
                Integer icon = R.drawable.ic_dropbox;
                builder0.resourceId = icon != null ? icon.intValue() : emptyIcon;
                // Only the Dropbox icon is tinted, using the same accent colour that
                // ComposeContentLambda uses for its loading content.
                builder0.tintColor = DropboxFileStorage.accentColor;
                builder0.options = options;
                return builder0.buildDrawable();
            }
            case 2: {
                IconBuilder builder1 = new IconBuilder();
                builder1.resourceId = -1;
                Integer icon = R.drawable.ic_logo_google_drive;
                builder1.resourceId = icon != null ? icon.intValue() : emptyIcon;
                builder1.options = options;
                return builder1.buildDrawable();
            }
            case 3: {
                IconBuilder builder2 = new IconBuilder();
                builder2.resourceId = -1;
                Integer icon = R.drawable.var_logo_onedrive;
                builder2.resourceId = icon != null ? icon.intValue() : emptyIcon;
                builder2.options = options;
                return builder2.buildDrawable();
            }
            default: {
                IconBuilder builder3 = new IconBuilder();
                builder3.resourceId = -1;
                Integer icon = R.drawable.var_empty_48;
                builder3.resourceId = icon != null ? icon.intValue() : emptyIcon;
                builder3.options = options;
                return builder3.buildDrawable();
            }
        }
    }

    /**
     * Progress, status and call start are all dropped, so copies that pass this callback report
     * nothing.
     */
    @Override
    public void onProgress(long l) {

    }

    @Override
    public void onStatus(String str) {

    }

    @Override
    public void onCallStarted(Call call) {

    }

}
