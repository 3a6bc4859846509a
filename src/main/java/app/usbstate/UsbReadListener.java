/*
 * Receives each chunk read from a USB serial port and routes it by a mode fixed at construction:
 * either as raw bytes to the owner's data receiver under an empty name, or as trimmed UTF-8 text
 * to the NMEA listener that the owner's helper holds in a lazy value.
 */
package app.usbstate;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import app.values.LazyValue;

import kotlin.text.StringsKt;

import kotlin.text.Charsets;

import holder.SensorHolder;

import holder.SensorHolder.NmeaListener;

import usbio.UsbIoManager;

public final class UsbReadListener extends UsbIoManager {
    public final int mode;
    public final UsbSerialSensor owner;

    public UsbReadListener(UsbSerialSensor owner, UsbSerialPort serialPort, int mode) {
        super(owner, serialPort);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onData(byte[] data) {
        // mode 0 forwards raw bytes, any other mode passes the data on as trimmed text
        switch (this.mode) {
            case 0:
                ((UsbSerialSource) this.owner).dataReceiver().onDataReceived("", data);
                return;
            default:
                // Any other mode needs a UsbSensorDevice owner for the same reason.
                SensorHolder channels = ((UsbSensorDevice) this.owner).helper;
                String text = StringsKt.trim(new String(data, Charsets.UTF_8)).toString();
                ((NmeaListener) ((LazyValue) channels.trackerLazy).getValue()).parse(text);
                return;
        }
    }
}
