// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: the base of the bike speed and cadence devices.
package com.dsi.ant.plugins.antplus.pcc;

import com.dsi.ant.plugins.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * A bike speed or cadence sensor. With no plugin service present (see {@link AntPluginPcc}) no
 * device sends events, so the receivers are only kept.
 */
public abstract class AntPlusBikeSpdCadCommonPcc extends AntPluginPcc {

    /** Event code of the common battery page (the code the project's pages subscribe it with). */
    public static final int EVENT_BATTERY_STATUS = 102;

    /** Receives the device's battery state. */
    public interface IBatteryStatusReceiver {
        void onNewBatteryStatus(long estTimestamp, EnumSet<EventFlag> eventFlags, long cumulativeOperatingTime,
                BigDecimal batteryVoltage, BatteryStatus batteryStatus, int cumulativeOperatingTimeResolution);
    }

    /** True for a combined speed and cadence sensor. */
    public final boolean isSpdCadCombinedSensor;

    protected IBatteryStatusReceiver batteryStatusReceiver;

    protected AntPlusBikeSpdCadCommonPcc(boolean isSpdCadCombinedSensor) {
        this.isSpdCadCombinedSensor = isSpdCadCombinedSensor;
    }

    /** Subscribes to the battery page; null unsubscribes. False once released. */
    public boolean subscribeBatteryStatusEvent(IBatteryStatusReceiver receiver) {
        batteryStatusReceiver = receiver;
        return receiver == null || subscribe(EVENT_BATTERY_STATUS);
    }
}
