package o;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.coroutine.AppUtils;

/**
 * Facts about the installed application itself: its edition, whether it is a debug build, its
 * name and version. All are read from the running app (its package, label and flags).
 */
public final class AppVersion {

    private AppVersion() {
    }

    /** Package name of the running application, "" when no application is running. */
    private static String packageName() {
        Application app = ActivityThread.currentApplication();
        return app != null ? app.getPackageName() : "";
    }

    /**
     * Whether the installed app is the free edition. The edition is told by the package name: the
     * pro editions carry ".pro" and the GIS edition ".gis"; the base package and its ".free.*"
     * store variants are the free edition.
     */
    public static boolean isFree() {
        String packageName = packageName();
        return !packageName.contains(".pro") && !packageName.contains(".gis");
    }

    /** Same as {@link #isFree()}, the name the Kotlin screens use. */
    public static boolean isFreeVersion() {
        return isFree();
    }

    /** Whether the running app is a debuggable build (ApplicationInfo.FLAG_DEBUGGABLE). */
    public static boolean isDebug() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return false;
        }
        ApplicationInfo info = app.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The application's label as shown in the launcher. */
    public static String getAppName() {
        return AppUtils.getAppName();
    }

    /** The installed version name of the application. */
    public static String version() {
        return AppUtils.getVersionName();
    }

    /**
     * Whether add-ons (separate apps working with this one) are offered. The add-ons are built for
     * the map app's free and pro editions (the packages listed by getInstalledLocusVersions), so
     * every edition but GIS offers them.
     */
    public static boolean supportsAddons() {
        return !packageName().contains(".gis");
    }
}
