package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.ads.lt_2;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.analytics.b_2;

import app.camera4.k0_2;

import java.util.concurrent.ConcurrentHashMap;

import pe0.f_2;

import app.support2.j_2;

/**
 * Forwards events and listener registrations to the measurement SDK it wraps.
 */
public final class AnalyticsBridge implements b_2 {

    public static volatile AnalyticsBridge instance;

    public final AppMeasurementSdk measurementSdk;
    public final ConcurrentHashMap listeners;

    public AnalyticsBridge(AppMeasurementSdk measurementSdk) {
        yb0.z_2.i(measurementSdk);
        this.measurementSdk = measurementSdk;
        this.listeners = new ConcurrentHashMap();
    }

    public final void a(String safeEventCategory, String safeEventName, Bundle safeParams) {
        if (bg0.a_2.a(safeEventCategory) && bg0.a_2.b(safeEventName, safeParams) && bg0.a_2.d(safeEventCategory, safeParams, safeEventName)) {
            // An "_ae" event under category "clx" gets "_r" set to 1, written into the caller's
            // Bundle.
            if ("clx".equals(safeEventCategory) && "_ae".equals(safeEventName)) {
                safeParams.putLong("_r", 1L);
            }
            this.measurementSdk.logEvent(safeEventCategory, safeEventName, safeParams);
        }
    }

    /**
     * Returns null if the id fails validation, already has a non-null handler, or is neither
     * "fiam" nor "clx".
     */
    public final f_2 b(String appId, k0_2 multiHandler) {
        Object objectWrapper;

        if (bg0.a_2.a(appId)) {
            ConcurrentHashMap concurrentHashMap = this.listeners;
            // An empty id skips the duplicate check.
            if (!appId.isEmpty()) {
                if (concurrentHashMap.containsKey(appId) && concurrentHashMap.get(appId) != null) {
                    return null;
                }
            }

            if ("fiam".equals(appId)) {
                objectWrapper = new lt_2(this.measurementSdk, multiHandler);
            } else if ("clx".equals(appId)) {
                objectWrapper = new j_2(this.measurementSdk, multiHandler);
            } else {
                objectWrapper = null;
            }

            if (objectWrapper != null) {
                concurrentHashMap.put(appId, objectWrapper);
                return new f_2(1);
            }
        }

        return null;
    }
}
