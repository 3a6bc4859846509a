package app.kml.style;

import com.google.android.gms.internal.ads.q70_2;

import usb.UsbIoManager;

/**
 * UsbIoManager subclass that only passes its config to the superclass.
 */
public final class KmlNode extends UsbIoManager {
    public KmlNode(q70_2 sectionConfig) {
        super(sectionConfig);
    }
}
