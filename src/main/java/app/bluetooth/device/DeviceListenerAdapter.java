/*
 * Adapts a SensorHolder to one of five device classes chosen by kind, forwarding release and
 * location callbacks to the target with a cast. The kind must match the target's class: 0
 * ConnectionDevice, 1 ThreatsSensorB, 2 GenericSensor, 3 NetworkDevice, any other UsbSensorDevice;
 * a mismatch throws ClassCastException on the first callback.
 */
package app.bluetooth.device;

import app.ble.GenericSensor;
import app.bluetooth3.SensorHandler;
import app.net.NetworkDevice;
import app.usbstate.UsbSensorDevice;
import holder.SensorHolder;
import locus.api.objects.extra.Location;
import tracking.TrackerCallback;

public final class DeviceListenerAdapter extends SensorHolder {
    /** Selects the type of the connected device. */
    public final int kind;
    public final SensorHandler target;

    public DeviceListenerAdapter(SensorHandler target, int kind) {
        // Passes 3 to SensorHolder for every kind.
        super(3);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void release() {
        int realKind = kind;
        SensorHandler realTarget = target;
        switch (realKind) {
            case 0:
                ((ConnectionDevice) realTarget).release();
                return;
            case 1:
                ((ThreatsSensorB) realTarget).release();
                return;
            case 2:
                ((GenericSensor) realTarget).release();
                return;
            case 3:
                ((NetworkDevice) realTarget).release();
                return;
            default:
                ((UsbSensorDevice) realTarget).release();
                return;
        }
    }

    @Override
    public final void onLocation(Location location) {
        int realKind = kind;
        SensorHandler realTarget = target;
        switch (realKind) {
            case 0:
                // Each branch hands the location to TrackerCallback.dispatchLocation with the
                // target as the source device.
                TrackerCallback.dispatchLocation((ConnectionDevice) realTarget, location);
                return;
            case 1:
                TrackerCallback.dispatchLocation((ThreatsSensorB) realTarget, location);
                return;
            case 2:
                TrackerCallback.dispatchLocation((GenericSensor) realTarget, location);
                return;
            case 3:
                TrackerCallback.dispatchLocation((NetworkDevice) realTarget, location);
                return;
            default:
                TrackerCallback.dispatchLocation((UsbSensorDevice) realTarget, location);
                return;
        }
    }
}
