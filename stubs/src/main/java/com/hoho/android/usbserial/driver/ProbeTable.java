// Stand-in for usb-serial-for-android, which no registry serves: the vendor/product pairs a prober accepts.
package com.hoho.android.usbserial.driver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Vendor/product id pairs, each with the driver class offered for that device. */
public class ProbeTable {

    private final Map<Long, Class<? extends UsbSerialDriver>> products = new LinkedHashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        products.put(key(vendorId, productId), driverClass);
        return this;
    }

    /** The driver class listed for the pair, or null when the pair is not listed. */
    public Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return products.get(key(vendorId, productId));
    }

    private static long key(int vendorId, int productId) {
        return ((long) vendorId << 32) | (productId & 0xFFFFFFFFL);
    }
}
