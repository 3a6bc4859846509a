package app.kml.style;

import com.google.android.gms.internal.ads.q70_2;

import java.util.ArrayList;

import usb.UsbIoManager;

/**
 * UsbIoManager subclass with a raw item list; items starts out null.
 */
public final class KmlItemList extends UsbIoManager {
	public ArrayList items;

    public KmlItemList(q70_2 sectionConfig) {
        super(sectionConfig);
    }
}
