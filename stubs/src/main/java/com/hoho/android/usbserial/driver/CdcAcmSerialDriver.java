// Stand-in for usb-serial-for-android, which no registry serves: driver for standard CDC-ACM devices.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Driver for devices of the USB communications class with the abstract control model (CDC-ACM).
 * Each ACM control interface gives one port, paired with the CDC data interface after it.
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {

    /** CDC subclass code of the abstract control model. */
    private static final int SUBCLASS_ACM = 2;

    // CDC class requests (host to interface, class type): bmRequestType 0x21.
    private static final int REQUEST_TYPE_OUT = 0x21;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    /** DTR and RTS raised, so the device starts sending. */
    private static final int CONTROL_LINES_ON = 0x03;

    private final UsbDevice device;
    private final List<UsbSerialPort> ports;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        List<UsbSerialPort> found = new ArrayList<>();
        int count = device.getInterfaceCount();
        for (int i = 0; i < count; i++) {
            UsbInterface control = device.getInterface(i);
            if (!isAcmControl(control)) {
                continue;
            }
            UsbInterface data = null;
            for (int j = i + 1; j < count && data == null; j++) {
                UsbInterface candidate = device.getInterface(j);
                if (candidate.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                    data = candidate;
                }
            }
            // a device without a separate data interface carries the bulk endpoints on the control one
            found.add(new AcmPort(control, data != null ? data : control, found.size()));
        }
        this.ports = Collections.unmodifiableList(found);
    }

    /** Whether the device has at least one CDC-ACM control interface. */
    public static boolean isCdcAcm(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (isAcmControl(device.getInterface(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAcmControl(UsbInterface usbInterface) {
        return usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM
                && usbInterface.getInterfaceSubclass() == SUBCLASS_ACM;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return ports;
    }

    @Override
    public String toString() {
        return "CdcAcmSerialDriver[" + device.getDeviceName() + ", ports: " + ports.size() + "]";
    }

    /** One ACM port: line settings over control transfers, data over bulk transfers. */
    private final class AcmPort implements UsbSerialPort {
        private final UsbInterface controlInterface;
        private final UsbInterface dataInterface;
        private final int portNumber;
        private UsbDeviceConnection connection;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;

        AcmPort(UsbInterface controlInterface, UsbInterface dataInterface, int portNumber) {
            this.controlInterface = controlInterface;
            this.dataInterface = dataInterface;
            this.portNumber = portNumber;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Port " + portNumber + " is already open");
            }
            if (connection == null) {
                throw new IOException("No connection to open port " + portNumber + " on");
            }
            if (!connection.claimInterface(controlInterface, true)
                    || (dataInterface != controlInterface && !connection.claimInterface(dataInterface, true))) {
                connection.releaseInterface(controlInterface);
                throw new IOException("Could not claim the interfaces of port " + portNumber);
            }
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = dataInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN && in == null) {
                    in = endpoint;
                } else if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT && out == null) {
                    out = endpoint;
                }
            }
            if (in == null || out == null) {
                releaseInterfaces(connection);
                throw new IOException("No bulk endpoints on port " + portNumber);
            }
            this.connection = connection;
            this.readEndpoint = in;
            this.writeEndpoint = out;
            control(SET_CONTROL_LINE_STATE, CONTROL_LINES_ON, null);
        }

        @Override
        public void close() throws IOException {
            UsbDeviceConnection current = connection;
            if (current == null) {
                throw new IOException("Port " + portNumber + " is not open");
            }
            connection = null;
            readEndpoint = null;
            writeEndpoint = null;
            releaseInterfaces(current);
            current.close();
        }

        private void releaseInterfaces(UsbDeviceConnection current) {
            current.releaseInterface(controlInterface);
            if (dataInterface != controlInterface) {
                current.releaseInterface(dataInterface);
            }
        }

        @Override
        public boolean isOpen() {
            return connection != null;
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            UsbDeviceConnection current = requireOpen();
            long start = SystemClock.elapsedRealtime();
            int count = current.bulkTransfer(readEndpoint, dest, dest.length, timeout);
            if (count >= 0) {
                return count;
            }
            // a failure well before the timeout means the device went away; otherwise nothing came in time
            if (timeout > 0 && SystemClock.elapsedRealtime() - start < timeout / 2) {
                throw new IOException("Read failed on port " + portNumber);
            }
            return 0;
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            UsbDeviceConnection current = requireOpen();
            int packet = Math.max(writeEndpoint.getMaxPacketSize(), 1);
            int offset = 0;
            while (offset < src.length) {
                int length = Math.min(src.length - offset, packet);
                int written = current.bulkTransfer(writeEndpoint, src, offset, length, timeout);
                if (written <= 0) {
                    throw new IOException("Write failed on port " + portNumber + " after " + offset + " of "
                            + src.length + " bytes");
                }
                offset += written;
            }
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (baudRate <= 0) {
                throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            }
            if (dataBits < 5 || dataBits > 8) {
                throw new IllegalArgumentException("Invalid data bits: " + dataBits);
            }
            if (parity < 0 || parity > 4) {
                throw new IllegalArgumentException("Invalid parity: " + parity);
            }
            // CDC line coding bCharFormat: 0 = 1 stop bit, 1 = 1.5 stop bits, 2 = 2 stop bits
            byte charFormat;
            switch (stopBits) {
                case 1:
                    charFormat = 0;
                    break;
                case 3:
                    charFormat = 1;
                    break;
                case 2:
                    charFormat = 2;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid stop bits: " + stopBits);
            }
            byte[] lineCoding = {
                    (byte) baudRate, (byte) (baudRate >>> 8), (byte) (baudRate >>> 16), (byte) (baudRate >>> 24),
                    charFormat, (byte) parity, (byte) dataBits};
            control(SET_LINE_CODING, 0, lineCoding);
        }

        private void control(int request, int value, byte[] data) throws IOException {
            UsbDeviceConnection current = requireOpen();
            int length = data != null ? data.length : 0;
            int result = current.controlTransfer(REQUEST_TYPE_OUT, request, value, controlInterface.getId(), data,
                    length, 5000);
            if (result < 0) {
                throw new IOException("Control request " + request + " failed on port " + portNumber);
            }
        }

        private UsbDeviceConnection requireOpen() throws IOException {
            UsbDeviceConnection current = connection;
            if (current == null) {
                throw new IOException("Port " + portNumber + " is not open");
            }
            return current;
        }

        @Override
        public UsbEndpoint getReadEndpoint() {
            return readEndpoint;
        }

        @Override
        public UsbEndpoint getWriteEndpoint() {
            return writeEndpoint;
        }

        @Override
        public String toString() {
            return "AcmPort[" + device.getDeviceName() + " #" + portNumber + "]";
        }
    }
}
