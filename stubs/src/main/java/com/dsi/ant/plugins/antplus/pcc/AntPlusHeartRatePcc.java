// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: a heart rate belt.
package com.dsi.ant.plugins.antplus.pcc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dsi.ant.plugins.AntPluginPcc;
import com.dsi.ant.plugins.PccReleaseHandle;
import com.dsi.ant.plugins.antplus.pcc.defines.DataState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * A heart rate belt. With no plugin service present (see {@link AntPluginPcc}) no device sends
 * events, so the receiver is only kept.
 */
public class AntPlusHeartRatePcc extends AntPluginPcc {

    /** Event code of the heart rate data (this stand-in's own numbering: no service sends it). */
    public static final int EVENT_HEART_RATE_DATA = 201;

    /** Receives the computed heart rate (beats per minute). */
    public interface IHeartRateDataReceiver {
        void onNewHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int computedHeartRate,
                long heartBeatCount, BigDecimal heartBeatEventTime, DataState dataState);
    }

    protected IHeartRateDataReceiver heartRateDataReceiver;

    @Override
    public Intent d() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.dsi.ant.plugins.antplus",
                "com.dsi.ant.plugins.antplus.heartrate.HeartRateService"));
        return intent;
    }

    @Override
    public int c() {
        return 0;
    }

    /** Subscribes to the heart rate data; null unsubscribes. False once released. */
    public boolean subscribeHeartRateDataEvent(IHeartRateDataReceiver receiver) {
        heartRateDataReceiver = receiver;
        return receiver == null || subscribe(EVENT_HEART_RATE_DATA);
    }

    /** Asks for access to a heart rate belt that the user picks in the plugin's search screen. */
    public static PccReleaseHandle requestAccess(Activity activity, Context context,
            IPluginAccessResultReceiver<? super AntPlusHeartRatePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return requestAccess(activity, context, new AntPlusHeartRatePcc(), resultReceiver, stateReceiver);
    }

    /** Asks for access to the heart rate belt with the given device number (0 = any). */
    public static PccReleaseHandle requestAccess(Context context, int deviceNumber, int searchProximityThreshold,
            IPluginAccessResultReceiver<? super AntPlusHeartRatePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return requestAccess(context, deviceNumber, new AntPlusHeartRatePcc(), resultReceiver, stateReceiver);
    }
}
