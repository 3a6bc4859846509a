/*
 * Reads a Bluetooth byte stream in 16-byte frames that start with the value 254 and turns each
 * complete, checked frame into a heart-rate reading and a battery level on the owning Bt3Device.
 * Bytes are collected one at a time into a fixed buffer. When the next 254 arrives, it closes the
 * previous frame: that frame is recorded raw through SensorRawRecorder, validated and published,
 * and then the buffer is cleared. The loop runs until the busy flag is set or the stream ends.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import app.connection.SensorRawRecorder;
import kotlin.collections.ArraysKt;
import app.logging.LogCategories;
import comm.StreamConnection;

public final class Bt3Reader extends StreamConnection {

    /**
     * The same device passed to the base constructor, held here with its concrete type so parsed
     * values reach sampleData without a cast.
     */
    public final Bt3Device owner3;

    public Bt3Reader(Bt3Device owner, BluetoothSocket socket) {
        super(owner, socket);
        this.owner3 = owner;

        //intrinsic
        socket.getClass();
    }

    @Override
    public void loop() throws IOException {
        int frameSize = 16;
        final byte[] buffer = new byte[frameSize];
        // If 16 bytes arrive without another 254, the do-while ends and this loop restarts at
        // index 0, overwriting the partial frame without clearing it.
        while (true) {
            int count = 0;
            do {
                // Checked before every byte, so a stop request is noticed once the current
                // blocking read returns; the method then returns normally, with no exception.
                if (this.busy) {
                    LogCategory category = LogCategories.sensors;
                    if (category.minPriority.level <= 3) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .debug(Logger.buildTag(category, null), "readDataImpl(), interrupted by user", (Throwable) null);
                    }
                    return;
                }

                InputStream input = (InputStream) this.inputStream;
                int read = input.read();
                // A negative read means end of stream; it is reported through ioFailure and the
                // loop is left.
                if (read < 0) {
                    util.ThrowHelpers.ioFailure("EOF reached");
                    return;
                }
                // byte 254 marks the start of a new frame
                if ((read & 255) == 254) {
                    // A frame is handled only if the buffer was started by a 254, so bytes
                    // received before the first 254 are dropped when the buffer is cleared.
                    if ((buffer[0] & 255) == 254) {
                        byte[] dataCopy = ArraysKt.copyOfRange(buffer, 0, frameSize);
                        LinkedHashMap sessionsById = SensorRawRecorder.sessionsById;
                        SensorRawRecorder.recordRead(((BluetoothSensor) this.owner).getSensorRef().sensor, "BT3", dataCopy);
                        if (dataCopy.length >= 5) {
                            boolean headerOk = (dataCopy[0] & 255) == 254;
                            // Bytes 1 and 2 must sum to 255 (for example 100 and 155), and byte 3
                            // must be below 16.
                            boolean chkSum = ((dataCopy[1] & 255) + (dataCopy[2] & 255)) == 255;
                            int index = dataCopy[3] & 255;
                            boolean indexOk = false;
                            if (index >= 0 && index < frameSize) {
                                indexOk = true;
                            }
                            if (headerOk && chkSum && indexOk) {
                                // Bits 5 and 6 of byte 4 select one of four battery steps: byte 4
                                // = 96 gives 3, so battery is (3+1)*25 = 100, while 0 gives 25.
                                // Byte 5, read unsigned, is the heart rate.
                                int cadence = (dataCopy[4] >> 5) & 3;
                                int hr = (dataCopy[5]) & 255;
                                Bt3Device device = this.owner3;
                                device.sampleData.setValue(hr);
                                device.getBatteryStatus().setValue((cadence + 1) * 25);
                                device.notifyDataChanged();
                            }
                        }
                    }
                    // Clearing keeps the buffer[0] test meaningful, because the 254 written next
                    // becomes the only value at index 0.
                    for (int i = 0; i < 16; i++) {
                        buffer[i] = (byte) 0;
                    }
                    count = 0;
                }
                buffer[count] = (byte) read;
            } while (++count < frameSize);
        }
    }
}
