/*
 * Static pass-through wrappers over newer framework members. They cover window insets control and
 * animation, window metrics, install-source details, process exit history, app-op activity
 * watching, camera characteristics, surface frame rate, outline paths and SparseArray lookup. Each
 * returns exactly what the framework returns and lets its exceptions, such as
 * NameNotFoundException or CameraAccessException, reach the caller. Several pairs make identical
 * calls: findInsetsController and getInsetsController, and the two startWatchingActive methods.
 */
package app.platform;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.graphics.Path;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.IBinder;
import android.os.ext.SdkExtensions;
import android.telephony.TelephonyDisplayInfo;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;

import android.app.AppOpsManager.OnOpActiveChangedListener;

import android.view.WindowInsetsController.OnControllableInsetsChangedListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class WindowCompatHelper {
    public static void removeInsetsChangedListener(WindowInsetsController controller, OnControllableInsetsChangedListener listener) {
        controller.removeOnControllableInsetsChangedListener(listener);
    }

    public static void noOp() {
    }

    /**
     * insetsType is a WindowInsets.Type bitmask; showInsets makes the matching reverse call.
     */
    public static void hideInsets(WindowInsetsController controller, int insetsType) {
        controller.hide(insetsType);
    }

    public static int getSdkExtensionVersion() {
        // Returns this device's version of the SDK extension identified by 34, as an int.
        return SdkExtensions.getExtensionVersion(34);
    }

    public static int getOverrideNetworkType(TelephonyDisplayInfo info) {
        return info.getOverrideNetworkType();
    }

    public static long getAnimationDurationMillis(WindowInsetsAnimation animation) {
        return animation.getDurationMillis();
    }

    public static InstallSourceInfo getInstallSourceInfo(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        return manager.getInstallSourceInfo(packageName);
    }

    public static CameraCharacteristics.Key getZoomRatioRangeKey() {
        return CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE;
    }

    public static WindowInsets getWindowInsets(WindowMetrics metrics) {
        return metrics.getWindowInsets();
    }

    /**
     * May return null when the view has no window, so callers must check before use.
     */
    public static WindowInsetsController findInsetsController(View view) {
        return view.getWindowInsetsController();
    }

    public static WindowMetrics getCurrentWindowMetrics(WindowManager manager) {
        return manager.getCurrentWindowMetrics();
    }

    public static String getInstallingPackageName(InstallSourceInfo info) {
        return info.getInstallingPackageName();
    }

    public static List getHistoricalProcessExitReasons(ActivityManager manager, String processName) {
        // pid 0 matches any process of that name and maxNum 1 caps the list, so it holds at most
        // the single most recent exit record, or none.
        return manager.getHistoricalProcessExitReasons(processName, 0, 1);
    }

    public static Set getConcurrentCameraIds(CameraManager manager) throws CameraAccessException {
        return manager.getConcurrentCameraIds();
    }

    public static void getSuggestedMaxIpcSizeBytes() {
        IBinder.getSuggestedMaxIpcSizeBytes();
    }

    public static void startWatchingActiveWithExecutor(AppOpsManager manager, String[] packageNames, Executor executor, OnOpActiveChangedListener callback) {
        manager.startWatchingActive(packageNames, executor, callback);
    }

    public static void setOutlinePath(Outline outline, Path path) {
        outline.setPath(path);
    }

    /**
     * compatibility is one of Surface's FRAME_RATE_COMPATIBILITY values and is passed through
     * unchanged.
     */
    public static void setSurfaceFrameRate(Surface surface, float frameRate, int compatibility) {
        surface.setFrameRate(frameRate, compatibility);
    }

    /**
     * Passing false lets content draw behind the system bars, leaving inset handling to the app's
     * views.
     */
    public static void setDecorFitsSystemWindows(Window window, boolean decorFits) {
        window.setDecorFitsSystemWindows(decorFits);
    }

    public static void setSystemBarsAppearance(WindowInsetsController controller, int appearance) {
        // Mask 24 is APPEARANCE_LIGHT_STATUS_BARS (8) plus APPEARANCE_LIGHT_NAVIGATION_BARS (16),
        // so only those two bits change: appearance 8 gives light status bars with dark-style
        // navigation bars, and 0 clears both.
        controller.setSystemBarsAppearance(appearance, 24);
    }

    public static void addInsetsChangedListener(WindowInsetsController controller, OnControllableInsetsChangedListener listener) {
        controller.addOnControllableInsetsChangedListener(listener);
    }

    /**
     * Tests key presence rather than the stored value, so a key mapped to null still counts.
     */
    public static boolean containsKey(SparseArray array, int key) {
        return array.contains(key);
    }

    public static WindowInsetsController getInsetsController(View view) {
        return view.getWindowInsetsController();
    }

    public static String getInitiatingPackageName(InstallSourceInfo info) {
        return info.getInitiatingPackageName();
    }

    public static void startWatchingActiveCompat(AppOpsManager manager, String[] packageNames, Executor executor, OnOpActiveChangedListener callback) {
        manager.startWatchingActive(packageNames, executor, callback);
    }

    public static void showInsets(WindowInsetsController controller, int insetsType) {
        controller.show(insetsType);
    }
}
