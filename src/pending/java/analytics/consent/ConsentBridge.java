/*
 * Adapts MeasurementApi onto measurementService. Getter-style calls return the service's results
 * directly. Submit calls wrap the service and their arguments in a new request object handed to c.
 * The zz string getters create a fresh u5_2 receiver, send it through c with an integer selector,
 * and cast the value O extracts from it to String.
 */
package analytics.consent;

import android.os.Bundle;

import app.measurement.MeasurementApi;

import com.google.android.gms.internal.measurement.i6_2;
import com.google.android.gms.internal.measurement.j6_2;
import com.google.android.gms.internal.measurement.k6_2;
import com.google.android.gms.internal.measurement.l6_2;
import com.google.android.gms.internal.measurement.o6_2;
import com.google.android.gms.internal.measurement.u5_2;
import com.google.android.gms.internal.measurement.v6_2;

import java.util.List;
import java.util.Map;

public final class ConsentBridge implements MeasurementApi {
    /**
     * Every method delegates to this one service; the bridge keeps no other state.
     */
    public final v6_2 measurementService;

    public ConsentBridge(v6_2 measurementService) {
        this.measurementService = measurementService;
    }

    @Override
    public final Map getPropertyMap(String originApp, String packageName, boolean currentTime) {
        return this.measurementService.a(originApp, packageName, currentTime);
    }

    @Override
    public final void submitParams(String eventName, Bundle params, String originApp) {
        // The request object gets the service plus the event name, origin app and params, in that
        // order.
        this.measurementService.c(new k6_2(this.measurementService, eventName, originApp, params));
    }

    @Override
    public final List getPropertyList(String packageName, String bundle) {
        return this.measurementService.f(packageName, bundle);
    }

    @Override
    public final void submitNameModeTwo(String eventName) {
        // submitNameModeTwo and submitNameModeOne build the same request type and differ only in
        // the trailing 2 or 1.
        this.measurementService.c(new l6_2(this.measurementService, eventName, 2));
    }

    @Override
    public final void submitParamsFlagged(String eventName, Bundle params, String originApp) {
        // Same arguments as submitParams, but a different request type with a trailing true.
        this.measurementService.c(new i6_2(this.measurementService, eventName, originApp, params, true));
    }

    @Override
    public final void submitBundle(Bundle params) {
        this.measurementService.c(new j6_2(this.measurementService, params));
    }

    @Override
    public final void submitNameModeOne(String eventName) {
        this.measurementService.c(new l6_2(this.measurementService, eventName, 1));
    }

    @Override
    public final int queryValue(String eventName) {
        return this.measurementService.b(eventName);
    }

    @Override
    public final String zzh() {
        u5_2 receiver = new u5_2();
        // zzh and zzi differ only in selector, 3 versus 4, both passing false and reading with
        // L(500).
        this.measurementService.c(new o6_2(this.measurementService, receiver, 3, false));
        return (String) u5_2.O(receiver.L(500L), String.class);
    }

    @Override
    public final String zzi() {
        u5_2 receiver = new u5_2();
        this.measurementService.c(new o6_2(this.measurementService, receiver, 4, false));
        return (String) u5_2.O(receiver.L(500L), String.class);
    }

    @Override
    public final String zzj() {
        u5_2 receiver = new u5_2();
        this.measurementService.c(new o6_2(this.measurementService, receiver, 1));
        // zzj uses selector 1 and passes 50 to L, where the other string getters pass 500.
        return (String) u5_2.O(receiver.L(50L), String.class);
    }

    @Override
    public final String zzk() {
        u5_2 receiver = new u5_2();
        this.measurementService.c(new o6_2(this.measurementService, receiver, 0));
        return (String) u5_2.O(receiver.L(500L), String.class);
    }

    @Override
    public final long zzl() {
        return this.measurementService.g();
    }
}
