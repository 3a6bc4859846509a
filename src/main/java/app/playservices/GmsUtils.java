/*
 * Two static helpers built on GoogleApiAvailabilityLight. isPlayServicesAvailable returns true
 * only for SUCCESS. Any other code returns false after a warning that says whether the code is one
 * of four user-resolvable ones. getPlayServicesVersion reads the Play services version meta-data
 * from this app's own package when services are available, giving "-1" when it cannot be read and
 * "Not available" otherwise.
 */
package app.playservices;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import app.context.AppContextHolder;
import app.holder.CacheHolder;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.android.gms.common.ConnectionResult;

/**
 * Google play services helper class.
 *
 */

public final class GmsUtils {

    public static boolean isPlayServicesAvailable(Context context) {
        // Used whenever Logger.instance is null, so the warnings below are never lost for lack of
        // a global logger.
        ILogger defaultLogger = LoggerDefault.INSTANCE;

        // check availability
        int resultCode = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(
                context,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        );
        if (resultCode == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            return true;
        }

        // play services exist but not available. Check if it's error that we are able to solve
        if (resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_MISSING ||
                resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
                resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_DISABLED ||
                resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_INVALID
        ) {
            // Both failure branches log only when the category's level priority is 5 or lower, and
            // both fall through to return false.
            LogCategory category = LogCategory.GENERAL;
            if (category.level.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : defaultLogger).warn(Logger.tag(category, null),
                        "checkPlayServices(" + context + "), problem with Play Services. Resolvable " +
                        "by user, error: " + resultCode, null);
            }
        } else {
            LogCategory category = LogCategory.GENERAL;
            if (category.level.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : defaultLogger).warn(Logger.tag(category, null),
                        "checkPlayServices(" + context + "), problem with Play Services. " +
                        "Not resolvable by user, error: " + resultCode, null);
            }
        }
        return false;
    }



    public static String getPlayServicesVersion() {
        // get context
        Context context = AppContextHolder.getApp();

        // check availability
        int resultCode = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(
                context,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        );
        if (resultCode == ConnectionResult.SUCCESS) {
            // The meta-data is read from this app's own package, not from the Play services
            // package.
            String pkg = context.getPackageName();
            PackageInfo packageInfo;
            try {
                // A NameNotFoundException leaves packageInfo null, which makes the result "-1".
                packageInfo = CacheHolder.getOrCreate(context)
                        .getPackageInfo(pkg, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException unused) {
                packageInfo = null;
            }
            int version = -1;
            ApplicationInfo applicationInfo;
            BaseBundle bundle;
            if (packageInfo != null
                    && (applicationInfo = packageInfo.applicationInfo) != null
                    && (bundle = applicationInfo.metaData) != null) {
                // A missing key, metadata bundle or application info all give -1, returned as the
                // string "-1".
                version = bundle.getInt("com.google.android.gms.version", -1);
            }
            return String.valueOf(version);
        } else {
            // Every non-SUCCESS code, resolvable or not, gives this same string.
            return "Not available";
        }
    }
}
