package app.adapters;

import android.os.Build;
import android.os.ext.SdkExtensions;

/**
 * Platform version facts that plain {@code Build.VERSION.SDK_INT} does not tell.
 */
public final class AndroidVersion {

    private AndroidVersion() {
    }

    /**
     * Version of the platform's SDK extension for Android 11 (R), the one that brings the system
     * photo picker from version 2 on; 0 on older systems, which have no SDK extensions.
     */
    public static int getExtensionVersion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return 0;
        }
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }
}
