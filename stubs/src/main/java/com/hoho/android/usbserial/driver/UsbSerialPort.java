// Stand-in for usb-serial-for-android, which no registry serves: one serial port of a USB device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.Closeable;
import java.io.IOException;

/** A serial port reached through USB bulk transfers on an opened device connection. */
public interface UsbSerialPort extends Closeable {

    /** Claims the port's interfaces on the connection and finds its bulk endpoints. */
    void open(UsbDeviceConnection connection) throws IOException;

    /** Releases the port's interfaces and closes the connection. */
    @Override
    void close() throws IOException;

    boolean isOpen();

    /**
     * Reads what arrives within timeout ms into dest; returns the number of bytes read, 0 when
     * nothing came in time.
     */
    int read(byte[] dest, int timeout) throws IOException;

    /** Writes all of src, each transfer waiting at most timeout ms. */
    void write(byte[] src, int timeout) throws IOException;

    /**
     * Sets the line: stopBits 1, 2 or 3 (for 1.5); parity 0 none, 1 odd, 2 even, 3 mark, 4 space.
     */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** The bulk IN endpoint, null until opened. */
    UsbEndpoint getReadEndpoint();

    /** The bulk OUT endpoint, null until opened. */
    UsbEndpoint getWriteEndpoint();
}
