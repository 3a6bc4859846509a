package app.geocaching;

import android.content.Context;

import com.dradenia.android.sensors.SensorInfo;

import app.values.z_2;

import g3.i0_2;

import app.tasks.CoroutineTask;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;

import app.dispatch19.d0_2;

/**
 * Mode 0 shows the sensor name; any other mode shows its icon.
 */
public final class SensorDetailContent implements uk0.n_2 {
    public final int mode;
    public final SensorInfo info;

    public SensorDetailContent(SensorInfo info, int mode) {
        this.mode = mode;
        this.info = info;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        boolean fallback = false;
        SensorInfo info = this.info;
        switch (mode) {
            case 0: {
                g3.l_2 composer = (g3.l_2) composerArg;
                int i = (Integer) changedArg;
                // This equals (i & 3) != 2, since fallback is always false.
                boolean testValue = (i & 3) != 2 ? true : fallback;
                int testResult = i & 1;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(testResult, testValue)) {
                    ComponentsKt.text(new AnnotatedText(info.getName(), null, 0L, 0L, null, 254), 0L, null, 0L,
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                            composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.U();
                }
                return unit;
            }

            default: {
                g3.l_2 composer = (g3.l_2) composerArg;
                int i = (Integer) changedArg;
                boolean testValue = (i & 3) != 2;
                int testResult = 1 & i;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(testResult, testValue)) {
                    // The single b0 key wraps both icon paths and is closed by the q(false) after
                    // them.
                    composerImpl.b0(1139290270);
                    ContentHolder resolved;
                    if (!info.type.isAdapter()) {
                        resolved = info.type.icon;
                    } else {
                        // icon is loaded from the adapter application
                        Context context = (Context) composerImpl.k(d0_2.b);
                        String pkgName = info.getParameter("adapterPackage");
                        // Missing adapter parameters become empty strings, so the remember keys
                        // below are never null.
                        if (pkgName == null) {
                            pkgName = "";
                        }
                        String deviceId = info.getParameter("adapterDeviceTypeId");
                        if (deviceId == null) {
                            deviceId = "";
                        }
                        // The loader is rebuilt when the package, the device type id or the
                        // context changes.
                        boolean invalid = composerImpl.g(pkgName) | composerImpl.g(deviceId)
                                | composerImpl.i(context);
                        Object rememberedValue = composerImpl.O();
                        if (invalid || rememberedValue == g3.k_2.a) {
                            CoroutineTask coroutineLambda = new CoroutineTask(pkgName, deviceId, context, null, 1);
                            composerImpl.m0(coroutineLambda);
                            rememberedValue = coroutineLambda;
                        }
                        ContentHolder value = (ContentHolder) g3.r_2.w(null, pkgName, deviceId,
                                (uk0.n_2) rememberedValue, composerImpl, 6).getValue();
                        // A null result, for example while loading or when nothing is found, falls
                        // back to the icon of the sensor type.
                        resolved = value == null ? info.type.icon : value;
                    }
                    composerImpl.q(false);
                    AvatarKt.image(resolved, null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
        }
    }
}
