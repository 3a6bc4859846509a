package app.kml.color;

import app.usb.UsbIoManager;

import com.google.android.gms.internal.ads.q70_2;

/**
 * Base for nodes that report how many entries they hold.
 */
public abstract class CountableNode extends UsbIoManager {
    public abstract int getSize();

    public CountableNode(q70_2 source) {
        super(source);
    }
}
