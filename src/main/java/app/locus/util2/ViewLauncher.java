/*
 * Opens a support-site tag search for a known view id, and only logs a warning for ids it has no
 * search term for.
 */
package app.locus.util2;

import android.content.Context;

import app.remoteconfig.RemoteConfigKeys;
import app.connectivity.StringUtils;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.toast.Toaster;

import com.dradenia.android.library.logger.Logger;

import weltatra.android.locus.R;

public abstract class ViewLauncher {

    /**
     * Read once at class load, so later remote config changes do not alter the prefix.
     */
    public static final String SEARCH_URL_PREFIX = RemoteConfigKeys.supportWebUri.getString().concat("/search/tag%3A");

    public static void openView(Context context, int viewId) {
        // Ids below 1 get an invalid-value toast. For example, 101 yields the prefix plus
        // "track+editor", while 5 leaves the term empty and stops at the warning below.
        if (viewId < 1) {
            Toaster.INSTANCE.show(R.string.invalid_value);
            return;
        }

        String requestUrl = "";

        switch (viewId) {
            case 101:
                requestUrl = "track+editor";
                break;

            case 102:
                requestUrl = "route+planner";
                break;
        }

        if (!StringUtils.isNotEmpty(requestUrl)) {
            Logger.logWarning("sendView(" + context + ", " + viewId + "), unable to locate valid URL");
            return;
        }

        IntentHelper.viewUri(context, SEARCH_URL_PREFIX + requestUrl);
    }
}
