/*
 * Passes a StrictMode VM policy builder to SplashViewUtils.relaxVmPolicy and returns the builder
 * that call returns.
 */
package app.util16;

import android.os.StrictMode;

import app.splash.SplashViewUtils;

public abstract class StrictModeUtils {
    public static StrictMode.VmPolicy.Builder relaxPolicy(StrictMode.VmPolicy.Builder builder) {
        return SplashViewUtils.relaxVmPolicy(builder);
    }
}
