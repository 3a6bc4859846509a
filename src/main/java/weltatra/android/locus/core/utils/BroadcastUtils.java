package weltatra.android.locus.core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.context.AppContextHolder;
import weltatra.android.utils.Logger;

/**
 * Helpers for cooperation with other applications: checks of installed applications and opening
 * of web pages.
 */
public final class BroadcastUtils {

    private static final String TAG = "BroadcastUtils";

    private BroadcastUtils() {
    }

    /**
     * Check if the application with certain package is installed.
     *
     * @param packageName package name of the application
     * @return {@code true} if installed
     */
    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Open the web page in a browser.
     *
     * @param ctx current context
     * @param url address of the page
     */
    public static void openUrl(Context ctx, String url) {
        if (ctx == null || url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "openUrl(" + url + "), no application to open it");
        }
    }
}
