// Stand-in for usb-serial-for-android, which no registry serves: a driver for one USB device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/** A driver bound to one USB device, offering its serial ports. */
public interface UsbSerialDriver {

    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
