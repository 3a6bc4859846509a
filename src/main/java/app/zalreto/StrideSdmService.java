package app.zalreto;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import ant.AntStateCallback;
import ant.sensors.ChannelConfigCallback;
import ant.sensors.ChannelSettingsPage;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;

import java.math.BigDecimal;

/**
 * Connection to an ANT+ stride-based speed and distance monitor (foot pod), the device of
 * ChannelSettingsPage (SensorType.ANT_STRIDE). ChannelConfigCallback sets one receiver per event
 * and subscribes it: C instantaneous speed (201), D instantaneous cadence (202), E cumulative
 * distance (203), F stride count (204) and G sensor status (208). The event codes, the bundle keys
 * and the service component are those of the ANT+ plugin SDK's AntPlusStrideSdmPcc.
 */
public final class StrideSdmService
        extends com.dsi.ant.plugins.antplus.pcc.AntPlusCommonPcc {

    /** Receiver of the instantaneous speed (event 201, m/s). */
    public ChannelConfigCallback C;
    /** Receiver of the instantaneous cadence (event 202, strides per minute). */
    public ChannelConfigCallback D;
    /** Receiver of the cumulative distance (event 203, m). */
    public ChannelConfigCallback E;
    /** Receiver of the cumulative stride count (event 204). */
    public ChannelConfigCallback F;
    /** Receiver of the sensor status (event 208), of which the page keeps the battery state. */
    public ChannelConfigCallback G;

    @Override
    public final Intent d() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.dsi.ant.plugins.antplus", "com.dsi.ant.plugins.antplus.stridesdm.StrideSdmService"));
        return intent;
    }

    @Override
    public final int c() {
        return 0;
    }

    @Override
    public final void g(Message message) {
        // Each event goes to the page of its receiver; an event without a receiver is dropped,
        // and the events the page does not subscribe go to the base handler.
        ChannelConfigCallback receiver;
        switch (message.arg1) {
            case 201:
                receiver = this.C;
                break;
            case 202:
                receiver = this.D;
                break;
            case 203:
                receiver = this.E;
                break;
            case 204:
                receiver = this.F;
                break;
            case 208:
                receiver = this.G;
                break;
            default:
                super.g(message);
                return;
        }
        if (receiver == null) {
            return;
        }
        ChannelSettingsPage page = receiver.owner;
        Bundle bundle = message.getData();
        switch (message.arg1) {
            case 201: {
                BigDecimal speed = (BigDecimal) bundle.getSerializable("decimal_instantaneousSpeed");
                if (speed == null) {
                    return;
                }
                page.channelId.setValue(speed.floatValue());
                break;
            }
            case 202: {
                BigDecimal cadence = (BigDecimal) bundle.getSerializable("decimal_instantaneousCadence");
                if (cadence == null) {
                    return;
                }
                page.deviceType.setValue(cadence.intValue());
                break;
            }
            case 203: {
                BigDecimal distance = (BigDecimal) bundle.getSerializable("decimal_cumulativeDistance");
                if (distance == null) {
                    return;
                }
                page.transmission.setValue(distance.floatValue());
                break;
            }
            case 204:
                page.searchTimeout.setValue(bundle.getLong("long_cumulativeStrides"));
                break;
            default: {
                // The SDK's battery states 1 to 5 (new, good, ok, low, critical); any other value
                // is invalid and leaves the battery value alone.
                int state = bundle.getInt("int_BatteryStatus", -1);
                BatteryStatus status = state >= 1 && state <= 5 ? BatteryStatus.values()[state - 1] : BatteryStatus.INVALID;
                new AntStateCallback(page.baseField, page).onNewBatteryStatus(0L, null, 0L, null, status, 0);
                return;
            }
        }
        page.notifyDataChanged();
    }
}
