package app.rowlayouts;

import app.bluetooth.device.BluetoothSensor;
import app.bluetooth.device.ThreatsSensorA;
import app.bluetooth.device.ThreatsSensorB;
import app.nmea.NmeaMessage;
import nmea.NmeaLogLoc2Message;
import nmea.NmeaLogLoc3Message;
import nmea.NmeaLogTlt3Message;
import nmea2.MessageListener;

/**
 * Sentence listener of the cable and pipe locators' log records that the threat sensors receive
 * line by line over Bluetooth (DeferredFactory kinds 19 and 20 build it and add its parsers):
 * kind 1 for ThreatsSensorA (LOG,LOC2 records, shown by its threats value), kind 2 for
 * ThreatsSensorB (LOG,LOC3 records, shown by its value, with the LOG,TLT3 position record that
 * goes with them).
 */
public final class SensorRowLayout extends MessageListener {

    public final BluetoothSensor sensor;
    public final int kind;

    public SensorRowLayout(BluetoothSensor sensor, int kind) {
        // the sensors hand over whole lines
        super(false);
        this.sensor = sensor;
        this.kind = kind;
    }

    @Override
    public void onMessage(NmeaMessage message) {
        if (kind == 1) {
            if (message instanceof NmeaLogLoc2Message) {
                ((ThreatsSensorA) sensor).threatsSetting.setValue(message);
            }
            return;
        }
        ThreatsSensorB device = (ThreatsSensorB) sensor;
        if (message instanceof NmeaLogLoc3Message) {
            device.chartA = (NmeaLogLoc3Message) message;
            device.settingsHolder.setValue(message);
        } else if (message instanceof NmeaLogTlt3Message) {
            device.chartB = (NmeaLogTlt3Message) message;
        }
    }
}
