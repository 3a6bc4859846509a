package app.coroutine;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small app-wide helpers used by the sensor, NTRIP and GPS-alarm code.
 */
public final class AppUtils {

    /**
     * Time (System.currentTimeMillis) of the last "no GPS fix" toast of the GPS alarm; the
     * listener shows at most one such toast per 5 s and writes the time back here.
     */
    public static long cacheExpiry;

    private AppUtils() {
    }

    /**
     * The device's Bluetooth adapter. Callers use it right away (discovery cancel, remote
     * device lookup), so a device without Bluetooth fails here with a clear message.
     */
    @SuppressLint("MissingPermission")
    public static BluetoothAdapter getBluetoothAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new IllegalStateException("Bluetooth is not supported on this device");
        }
        return adapter;
    }

    /** Closes the stream, ignoring a null stream and any error while closing. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
            // closing is best effort
        }
    }

    /** The application's label as shown in the launcher, or its package name. */
    public static String getAppName() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return "";
        }
        PackageManager pm = app.getPackageManager();
        ApplicationInfo info = app.getApplicationInfo();
        CharSequence label = info != null ? pm.getApplicationLabel(info) : null;
        return label != null ? label.toString() : app.getPackageName();
    }

    /** The installed version name of the application, or "" when it cannot be read. */
    public static String getVersionName() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return "";
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Time (ms since the epoch) when the application was installed for the first time (kept
     * across updates), or 0 when it cannot be read.
     */
    public static long getInstallTime() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return 0L;
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /**
     * Whole days since the first installation of the application ({@link #getInstallTime()}),
     * 0 when the install time is not known.
     */
    public static int daysSinceInstall() {
        long installTime = getInstallTime();
        if (installTime <= 0L) {
            return 0;
        }
        long elapsed = Math.max(0L, System.currentTimeMillis() - installTime);
        return (int) (elapsed / 86_400_000L);
    }

    /**
     * The name of store item {@code item} as the store's screens show it: its name with each
     * underscore as a space (the store grid and the update list show names so).
     */
    public static String getCleanName(com.dradenia.locus.api.v2.server.data.StoreDataItem item) {
        String name = item.getName();
        return name == null ? "" : name.replace('_', ' ');
    }
}
