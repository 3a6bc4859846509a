/*
 * Value type for one picker entry that pairs an external adapter with one of its device types.
 * Equality, hash and text form all come from exactly these two fields, so items built from equal
 * adapters and equal types compare equal.
 */
package app.sensor.dialog;

import app.device2.AdapterDescriptor;
import app.device2.ScreenState;

public final class AdapterDeviceItem extends ConnectSensorItem {
    public final AdapterDescriptor adapter;
    public final ScreenState deviceType;

    public AdapterDeviceItem(AdapterDescriptor adapter, ScreenState deviceType) {
        this.adapter = adapter;
        this.deviceType = deviceType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdapterDeviceItem)) {
            return false;
        }
        AdapterDeviceItem adapterDeviceItem = (AdapterDeviceItem) obj;
        return this.adapter.equals(adapterDeviceItem.adapter) && this.deviceType.equals(adapterDeviceItem.deviceType);
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null, because equals and hashCode call methods on them directly.
        return (this.adapter.hashCode() * 31) + this.deviceType.hashCode();
    }

    @Override
    public final String toString() {
        return "AdapterDevice(adapter=" + this.adapter + ", deviceType=" + this.deviceType + ')';
    }
}
