package globalservice.worker;

import kotlin.text.StringsKt;
import android.content.Intent;
import android.os.Build;

import androidx.camera.camera2.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;

import app.base.BaseApplication;
import app.context.AppContextHolder;
import events.ServiceEvent;
import routeplanner.RoutePlannerLauncher;
import app.ui4.ViewUtils;

import com.dradenia.locus.features.globalService.GlobalService;

import kotlin.Pair;

import java.util.Locale;
import java.util.Set;


import org.greenrobot.eventbus.EventBus;

public abstract class ServiceHelper {

    /**
     * While GlobalService.running is true, only a ServiceEvent is posted and the method
     * returns, so repeated calls never build a second start intent.
     */
    public static void startService() {
        if (GlobalService.running) {
            EventBus.getDefault().post(new ServiceEvent());
            return;
        }

        BaseApplication app = AppContextHolder.getApp();
        Intent intent = new Intent(app, GlobalService.class);
        Pair extra = new Pair("GlobalService", "start");

        // start the service after a 250 ms delay
        ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(app, intent, true, false, extra, 1));
    }

    /**
     * True only when manufacturer or brand is Google and the upper-cased model is an exact member
     * of ExtraSupportedSurfaceCombinationsQuirk.c.
     */
    public static boolean isGoogleDevice() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Google")
                || Build.BRAND.equalsIgnoreCase("Google")) {
            // Locale.ROOT keeps upper-casing independent of the device language, so set lookups
            // are not changed by locale-specific case rules.
            String upperCase = Build.MODEL.toUpperCase(Locale.ROOT);

            Set set = ExtraSupportedSurfaceCombinationsQuirk.c;
            return set.contains(upperCase);
        }

        return false;
    }

    public static boolean isSamsungDevice() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")
                || Build.BRAND.equalsIgnoreCase("Samsung")) {
            String upperCase = Build.MODEL.toUpperCase(Locale.ROOT);

            // Passes on the first entry of d for which v_2.H0 accepts the model, not on exact set
            // membership.
            for (String contains : (Set<String>) ExtraSupportedSurfaceCombinationsQuirk.d) {
                if (StringsKt.startsWith(upperCase, contains, false)) {
                    return true;
                }
            }
        }

        return false;
    }
}
