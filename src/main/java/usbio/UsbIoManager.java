package usbio;

import android.hardware.usb.UsbEndpoint;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

import app.usbstate.UsbSerialSensor;

/**
 * Reader of one opened USB serial port. readData blocks its caller and hands every received chunk
 * to onData until the stopped flag is raised or the port fails. The owner raises the flag to stop
 * the reader (UsbSerialSensor.cancelConnection) and clears it before launching readData again
 * (UsbSerialSensor.onConnected), so one manager may be relaunched.
 */
public abstract class UsbIoManager {
    /** Wait for one read, in ms; bounds how long a raised stopped flag goes unnoticed. */
    private static final int READ_TIMEOUT = 200;
    /** Buffer size used when the port reports no read endpoint. */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /** The sensor the port belongs to. */
    public final UsbSerialSensor connection;
    public final UsbSerialPort serialPort;
    public volatile boolean stopped;

    public UsbIoManager(UsbSerialSensor connection, UsbSerialPort serialPort) {
        this.connection = connection;
        this.serialPort = serialPort;
    }

    /** Receives one chunk of bytes read from the port, on the thread that runs readData. */
    public abstract void onData(byte[] data);

    /**
     * Reads until stopped is raised; an IOException of the port (device gone, port closed) ends
     * the reading and is passed on.
     */
    public void readData() throws IOException {
        UsbEndpoint endpoint = serialPort.getReadEndpoint();
        int size = endpoint != null ? Math.max(endpoint.getMaxPacketSize(), DEFAULT_BUFFER_SIZE) : DEFAULT_BUFFER_SIZE;
        byte[] buffer = new byte[size];
        while (!stopped) {
            int count = serialPort.read(buffer, READ_TIMEOUT);
            if (count > 0 && !stopped) {
                onData(Arrays.copyOf(buffer, count));
            }
        }
    }
}
