package app.kml.style;

import com.google.android.gms.internal.ads.q70_2;

import usb.UsbIoManager;

/**
 * Common base for the KML style types; adds nothing to UsbIoManager.
 */
public abstract class KmlStyleBase extends UsbIoManager {
    public KmlStyleBase(q70_2 sectionConfig) {
        super(sectionConfig);
    }
}
