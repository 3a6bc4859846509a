// Stand-in for usb-serial-for-android, which no registry serves: finds drivers for attached devices.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers a driver for each USB device of the standard CDC-ACM class (the only device kind this
 * stand-in drives). A prober built with a probe table also requires the device's vendor/product
 * pair to be listed there.
 */
public class UsbSerialProber {

    private final ProbeTable probeTable;

    /** Prober for every CDC-ACM device, whatever its vendor and product. */
    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber(null);
    }

    public UsbSerialProber(ProbeTable probeTable) {
        this.probeTable = probeTable;
    }

    /** Drivers for the devices the manager reports, in its order; devices without one are skipped. */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            UsbSerialDriver driver = probeDevice(device);
            if (driver != null) {
                drivers.add(driver);
            }
        }
        return drivers;
    }

    /** The driver for the device, or null when it is no CDC-ACM device or not in the probe table. */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        if (device == null || !CdcAcmSerialDriver.isCdcAcm(device)) {
            return null;
        }
        if (probeTable != null) {
            Class<? extends UsbSerialDriver> listed = probeTable.findDriver(device.getVendorId(), device.getProductId());
            if (listed == null) {
                return null;
            }
            if (listed != CdcAcmSerialDriver.class) {
                try {
                    return listed.getConstructor(UsbDevice.class).newInstance(device);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create driver " + listed.getName(), e);
                }
            }
        }
        return new CdcAcmSerialDriver(device);
    }
}
