// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: a bike speed sensor.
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
 * A bike speed (wheel) sensor: the plugin service turns wheel revolutions into speed and distance
 * with the wheel circumference the receivers are made with. With no plugin service present (see
 * {@link com.dsi.ant.plugins.AntPluginPcc}) no device sends events, so the receivers are only
 * kept.
 */
public class AntPlusBikeSpeedDistancePcc extends AntPlusBikeSpdCadCommonPcc {

    /** Event code of the calculated speed (this stand-in's own numbering: no service sends it). */
    public static final int EVENT_CALCULATED_SPEED = 201;
    /** Event code of the calculated accumulated distance (this stand-in's own numbering). */
    public static final int EVENT_CALCULATED_ACCUMULATED_DISTANCE = 202;

    /** Receives the speed in m/s computed with [wheelCircumference] (in metres). */
    public abstract static class CalculatedSpeedReceiver {
        public final BigDecimal wheelCircumference;

        public CalculatedSpeedReceiver(BigDecimal wheelCircumference) {
            this.wheelCircumference = wheelCircumference;
        }

        public abstract void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedSpeed);
    }

    /** Receives the distance in metres since the connection started, computed with [wheelCircumference]. */
    public abstract static class CalculatedAccumulatedDistanceReceiver {
        public final BigDecimal wheelCircumference;

        public CalculatedAccumulatedDistanceReceiver(BigDecimal wheelCircumference) {
            this.wheelCircumference = wheelCircumference;
        }

        public abstract void onNewCalculatedAccumulatedDistance(long estTimestamp, EnumSet<EventFlag> eventFlags,
                BigDecimal calculatedAccumulatedDistance);
    }

    protected CalculatedSpeedReceiver speedReceiver;
    protected CalculatedAccumulatedDistanceReceiver distanceReceiver;

    public AntPlusBikeSpeedDistancePcc() {
        this(false);
    }

    public AntPlusBikeSpeedDistancePcc(boolean isSpdCadCombinedSensor) {
        super(isSpdCadCombinedSensor);
    }

    @Override
    public Intent d() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.dsi.ant.plugins.antplus",
                "com.dsi.ant.plugins.antplus.bikespeeddistance.BikeSpeedDistanceService"));
        return intent;
    }

    @Override
    public int c() {
        return 0;
    }

    /** Subscribes to the calculated speed; null unsubscribes. False once released. */
    public boolean subscribeCalculatedSpeedEvent(CalculatedSpeedReceiver receiver) {
        speedReceiver = receiver;
        return receiver == null || subscribe(EVENT_CALCULATED_SPEED);
    }

    /** Subscribes to the calculated accumulated distance; null unsubscribes. False once released. */
    public boolean subscribeCalculatedAccumulatedDistanceEvent(CalculatedAccumulatedDistanceReceiver receiver) {
        distanceReceiver = receiver;
        return receiver == null || subscribe(EVENT_CALCULATED_ACCUMULATED_DISTANCE);
    }

    /** Asks for access to a speed sensor that the user picks in the plugin's search screen. */
    public static PccReleaseHandle requestAccess(Activity activity, Context context, boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<? super AntPlusBikeSpeedDistancePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return requestAccess(activity, context, new AntPlusBikeSpeedDistancePcc(isSpdCadCombinedSensor),
                resultReceiver, stateReceiver);
    }

    /** Asks for access to the speed sensor with the given device number (0 = any). */
    public static PccReleaseHandle requestAccess(Context context, int deviceNumber, int searchProximityThreshold,
            boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<? super AntPlusBikeSpeedDistancePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return requestAccess(context, deviceNumber, new AntPlusBikeSpeedDistancePcc(isSpdCadCombinedSensor),
                resultReceiver, stateReceiver);
    }
}
