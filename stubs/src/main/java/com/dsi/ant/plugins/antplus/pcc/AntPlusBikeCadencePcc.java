// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: a bike cadence sensor.
package com.dsi.ant.plugins.antplus.pcc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dsi.ant.plugins.PccReleaseHandle;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * A bike cadence (crank) sensor, alone or as the cadence half of a combined speed and cadence
 * sensor. With no plugin service present (see {@link com.dsi.ant.plugins.AntPluginPcc}) no device
 * sends events, so the receiver is only kept.
 */
public class AntPlusBikeCadencePcc extends AntPlusBikeSpdCadCommonPcc {

    /** Event code of the calculated cadence (this stand-in's own numbering: no service sends it). */
    public static final int EVENT_CALCULATED_CADENCE = 201;

    /** Receives the cadence in revolutions per minute. */
    public interface ICalculatedCadenceReceiver {
        void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedCadence);
    }

    protected ICalculatedCadenceReceiver cadenceReceiver;

    public AntPlusBikeCadencePcc() {
        this(false);
    }

    public AntPlusBikeCadencePcc(boolean isSpdCadCombinedSensor) {
        super(isSpdCadCombinedSensor);
    }

    @Override
    public Intent d() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.dsi.ant.plugins.antplus",
                "com.dsi.ant.plugins.antplus.bikecadence.BikeCadenceService"));
        return intent;
    }

    @Override
    public int c() {
        return 0;
    }

    /** Subscribes to the calculated cadence; null unsubscribes. False once released. */
    public boolean subscribeCalculatedCadenceEvent(ICalculatedCadenceReceiver receiver) {
        cadenceReceiver = receiver;
        return receiver == null || subscribe(EVENT_CALCULATED_CADENCE);
    }

    /** Asks for access to a cadence sensor that the user picks in the plugin's search screen. */
    public static PccReleaseHandle requestAccess(Activity activity, Context context, boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<? super AntPlusBikeCadencePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return requestAccess(activity, context, new AntPlusBikeCadencePcc(isSpdCadCombinedSensor),
                resultReceiver, stateReceiver);
    }

    /** Asks for access to the cadence sensor with the given device number (0 = any). */
    public static PccReleaseHandle requestAccess(Context context, int deviceNumber, int searchProximityThreshold,
            boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<? super AntPlusBikeCadencePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return requestAccess(context, deviceNumber, new AntPlusBikeCadencePcc(isSpdCadCombinedSensor),
                resultReceiver, stateReceiver);
    }
}
