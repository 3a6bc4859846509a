package app.platform;

import android.app.ActivityManager;
import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelStore;
import java.util.LinkedHashMap;
import app.ads.ProgressCallback;
import app.values.Unit2;
import coroutines.CoroutineLauncher;
import app.weather.ui.ForecastViewModel;
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk;
import app.camera.ColorUtils;
import app.camera.PageSettings;

/**
 * Kinds 0, 1, 11 and 16 of {@link FactoryFunction}: copies of library code under invented names,
 * and no site in this program builds them (kind 0 only from TorchStateController, itself a copy of
 * CameraX's torch control that nothing builds). 0, 1 and 16 are CameraX internals (quirks lookup,
 * app.camera.ColorUtils/PageSettings, declared nowhere); 11 is an image loader's memory cache
 * sized from the memory class (app.cache.MemoryCache, org.sqlite.core.SqliteLog, declared
 * nowhere). Moved here unchanged; this file stays out of the build.
 */
final class FactoryFunctionLibraryCopies {

    public final Object invoke() {
        int caseIndex = index;
        Object target = this.target;
        Unit2 unit = Unit2.INSTANCE;
        app.cache.MemoryCache cache = null;
        switch (caseIndex) {
            case 0:
                return (ColorUtils) ((TorchStateController) target).executor.get();
            case 1:
                return ((app.camera10.SessionHolder) ((app.util12.DynamicHolder) target).value).getSession().get(UltraWideFlashCaptureUnderexposureQuirk.class);
            case 11:
                Context context = (Context) ((app.di.DependencyContainer) target).context;
                // Cache budget is 20% of the app memory class, or 15% on low-RAM devices. If the
                // service lookup fails, the default stays.
                double percent = 0.2;
                try {
                    Object systemService = context.getSystemService(ActivityManager.class);
                    systemService.getClass();
                    if (((ActivityManager) systemService).isLowRamDevice()) {
                        percent = 0.15;
                    }
                } catch (Exception e) {}
                // If this check fails, the branch returns a null cache.
                if (0.0 <= percent && percent <= 1.0) {
                    ProgressCallback callback = new ProgressCallback('\0', 19);
                    // Falls back to 256 MB when the memory class cannot be read. Example: 256 ×
                    // 1048576 × 0.2 gives 53687091 bytes, and with 0.15 it gives 40265318.
                    int memoryClass = 256;
                    try {
                        Object systemService = context.getSystemService(ActivityManager.class);
                        systemService.getClass();
                        ActivityManager manager = (ActivityManager) systemService;
                        // The large memory class applies only when application flag 0x100000 is
                        // set.
                        memoryClass = (context.getApplicationInfo().flags & 0x100000) != 0 ? manager.getLargeMemoryClass()
                                : manager.getMemoryClass();
                    } catch (Exception e) {}
                    app.measurement.OpResult opResult = new app.measurement.OpResult((long) (percent * (memoryClass * 1048576L)), callback);
                    cache = new app.cache.MemoryCache(opResult, callback);
                } else {
                    org.sqlite.core.SqliteLog.fail("percent must be in the range [0.0, 1.0].");
                }
                return cache;
            case 16:
                return (PageSettings) ((ColorUtils) target).provider.get();
        }
    }
}
