/*
 * Reads fixed 60-byte messages from a Bluetooth socket for an HxmDevice, checks their framing and
 * checksum, and publishes heart rate, battery, cadence and one further value from each good
 * message. Bytes accumulate in a local buffer until it is full. A message whose start, id, length,
 * end or checksum byte is wrong is not used; instead the buffer is realigned to the next
 * end-then-start byte pair, or emptied if none is found. Good messages are recorded raw through
 * SensorRawRecorder, decoded into a LayoutMetrics, optionally smoothed through an ActionDispatcher
 * kept across messages, and written to the device's values. The loop stops when busy is set or the
 * stream ends.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import app.connection.SensorRawRecorder;
import app.dispatch6.ActionDispatcher;
import kotlin.collections.ArraysKt;
import app.logging.LogCategories;
import comm.LayoutMetrics;
import comm.StreamConnection;
import v1.HashUtils;

public final class HxmReader extends StreamConnection {
    /**
     * Expected value of byte 1 of each message.
     */
    public final byte msgId;
    /**
     * Expected value of the last byte, index 59.
     */
    public final byte etxByte;
    /**
     * Expected value of byte 0; the realignment search also looks for it right after an ETX byte.
     */
    public final byte stxByte;
    /**
     * Expected value of byte 2.
     */
    public final byte dlcByte;
    /**
     * Compared with bytes 3 to 10; only when they match is byte 54 fed to the filter.
     */
    public final byte[] expectedHeader;
    public final HxmDevice owner4;
    /**
     * Created on the first matching message and kept for the life of this reader, so its sample
     * history spans messages.
     */
    public ActionDispatcher filter;

    public HxmReader(HxmDevice owner, BluetoothSocket socket) {
        super(owner, socket);
        this.owner4 = owner;
        this.expectedHeader = new byte[]{(byte) 26, (byte) 0, (byte) 49, (byte) 101, (byte) 80, (byte) 0, (byte) 49, (byte) 98};
        this.dlcByte = (byte) 55;
        this.stxByte = (byte) 2;
        this.etxByte = (byte) 3;
        this.msgId = (byte) 38;

        //intrinsic
        socket.getClass();
    }

    @Override
    public void loop() throws IOException {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        byte[] localRawBuffer = new byte[60];
        int count = 0;
        // busy is checked once per read, so a stop request is noticed after the current read
        // returns.
        while (!this.busy) {
            InputStream input = (InputStream) this.inputStream;
            int remaining = 60 - count;
            input.getClass();
            // Asks only for the bytes still missing: with 45 buffered, up to 15 more are read into
            // indices 45 to 59. A short read just adds to count and loops.
            int read = input.read(localRawBuffer, count, remaining);

            if (read < 0) {
                util.ThrowHelpers.ioFailure("EOF reached");
                return;
            }
            count += read;

            // Decoding starts only once all 60 bytes are present; count cannot pass 60 because
            // each read is capped at the remaining space.
            if (count == localRawBuffer.length) {
                byte identifiedDataStartIndex = -1;

                // The four framing checks run in order and only the first failure is logged. Each
                // failure falls through to the realignment search below.
                if (localRawBuffer[0] != this.stxByte) {
                    LogCategory category = LogCategories.sensors;
                    if (category.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        logger = logger == null ? defaultLogger : logger;
                        logger.warn(Logger.buildTag(category, null), "STX error on HXM",  (Throwable) null);
                    }
                } else if (localRawBuffer[1] != this.msgId) {
                    LogCategory category = LogCategories.sensors;
                    if (category.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        logger = logger == null ? defaultLogger : logger;
                        logger.warn(Logger.buildTag(category, null), "MSG_ID error on HXM",  (Throwable) null);
                    }
                } else if (localRawBuffer[2] != this.dlcByte) {
                    LogCategory category = LogCategories.sensors;
                    if (category.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        logger = logger == null ? defaultLogger : logger;
                        logger.warn(Logger.buildTag(category, null), "DLC error on HXM",  (Throwable) null);
                    }
                } else if (localRawBuffer[localRawBuffer.length - 1] != this.etxByte) {
                    LogCategory category = LogCategories.sensors;
                    if (category.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        logger = logger == null ? defaultLogger : logger;
                        logger.warn(Logger.buildTag(category, null), "ETC error on HXM",  (Throwable) null);
                    }
                } else {

                    // The checksum byte sits at index 58, just before ETX, and the loop covers
                    // indices 3 to 57.
                    byte deviceCrc = localRawBuffer[localRawBuffer.length - 2];
                    // CRC-8 (reflected polynomial 0x8C) over the message payload
                    byte computedCrc = 0;
                    for (byte i = 3; i < localRawBuffer.length - 2; i++) {
                        byte crc = (byte) ((computedCrc ^ localRawBuffer[i]) & 255);
                        for (byte j = 0; j < 8; j++) {
                            if (((crc & 255) & 1) != 0) {
                                int shifted = (crc & 255) >>> 1;
                                crc = (byte) (shifted ^ 140);
                            } else {
                                int crcX = (crc & 255);
                                crcX = crcX >>> 1;
                                crc = (byte) crcX;
                            }
                        }
                        computedCrc = crc;
                    }

                    boolean crcMatches;
                    if (deviceCrc == computedCrc) {
                        crcMatches = true;
                    } else {
                        crcMatches = false;
                    }

                    if (crcMatches) {
                        //CRC validated, OK
                        byte[] dataCopy = ArraysKt.copyOfRange(localRawBuffer, 0, count);
                        LinkedHashMap sessionsById = SensorRawRecorder.sessionsById;
                        SensorRawRecorder.recordRead(((BluetoothSensor) this.owner).getSensorRef().sensor, "BT3", dataCopy);
                        LayoutMetrics hrmData = new LayoutMetrics();
                        System.currentTimeMillis();
                        // Byte 11 is kept signed and byte 12 unsigned. A stored 200 in byte 12
                        // stays 200, while the same bits in byte 11 read as -56 and fail the width
                        // > 0 test below.
                        byte data3 = dataCopy[11];
                        hrmData.width = data3;
                        byte data4 = dataCopy[12];
                        hrmData.height = data4 & 255;
                        data4 = dataCopy[13];
                        byte data54 = dataCopy[54];

                        byte data50 = dataCopy[50];
                        byte data51 = dataCopy[51];
                        int TTIFactor = (data51 << 8) + data50;
                        boolean v = false;
                        if ((data51 & 128) != 0) {
                            v = true;
                        }
                        if (v) {
                            ++TTIFactor;
                        }
                        data51 = (byte) (int) Math.abs((double) TTIFactor / 16.0D);
                        byte data52 = dataCopy[52];
                        data51 = dataCopy[53];
                        // A signed 16-bit value built from byte 53 (high, signed) and byte 52
                        // (low, unsigned), plus one when negative; density is its magnitude over
                        // 256. Bytes 52 = 128 and 53 = 1 give 384 and a density of 1.5.
                        int LRRescord = (data51 << 8) + (data52 & 255);
                        v = false;
                        if ((data51 & 128) != 0) {
                            v = true;
                        }
                        if (v) {
                            ++LRRescord;
                        }
                        hrmData.density = (float) Math.abs((double) LRRescord / 256.0D);

                        data52 = dataCopy[56];
                        data51 = dataCopy[57];
                        // Same scheme on bytes 56 and 57, scaled by 16 and truncated: 56 = 160 and
                        // 57 = 0 give 160 and flags 10.
                        int HBEevent = (data51 << 8) + (data52 & 255);
                        v = false;
                        if ((data51 & 128) != 0) {
                            v = true;
                        }
                        if (v) {
                            ++HBEevent;
                        }

                        hrmData.flags = (int) Math.abs((double) HBEevent / 16.0D);
                        // With a matching header, byte 54 goes to the front of the filter's list,
                        // which is cut back to the 10 newest entries. The filter's cadence then
                        // replaces flags unless it reports -1.
                        if (Arrays.equals(ArraysKt.copyOfRange(dataCopy, 3, 11), this.expectedHeader)) {
                            ActionDispatcher dispatcher = this.filter;
                            if (dispatcher == null) {
                                dispatcher = new ActionDispatcher(11);
                                this.filter = dispatcher;
                            }
                            data54 = (byte) dataCopy[54];
                            LinkedList samples = (LinkedList) dispatcher.target;
                            samples.add(0, Integer.valueOf(data54));
                            while (samples.size() > 10) {
                                samples.remove(samples.size() - 1);
                            }
                            if (this.filter.computeCadence() != -1) {
                                hrmData.flags = this.filter.computeCadence();
                            }
                        }
                        LogCategory category = LogCategories.sensors;
                        if (category.minPriority.level <= 3) {
                            ILogger logger = Logger.instance;
                            logger = logger == null ? defaultLogger : logger;
                            StringBuilder message = new StringBuilder();
                            logger.debug(Logger.buildTag(category, null), message.append("parseBuffer(").append(dataCopy.length).append("), hrm: ").append(hrmData).toString(), (Throwable) null);
                        }

                        // Each value is published only when it carries data. A zero heart rate, or
                        // non-positive flags, density or width, leaves the previous value in
                        // place.
                        HxmDevice device = this.owner4;
                        int hr = hrmData.height;
                        if (hr != 0) {
                            device.heartRateData.setValue(hr);
                        }
                        int flags = hrmData.flags;
                        if (flags > 0) {
                            device.batteryData.setValue(flags);
                        }
                        if (hrmData.density > 0.0F) {
                            device.cadenceData.setValue(hrmData.density);
                        }
                        if (hrmData.width > 0) {
                            device.getBatteryStatus().setValue(hrmData.width);
                        }

                        device.notifyDataChanged();

                        // A good message leaves nothing behind, so the next read refills from
                        // index 0.
                        count = 0;
                        continue;
                    }
                    LogCategory category = LogCategories.sensors;
                    if (category.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        logger = logger == null ? defaultLogger : logger;
                        logger.warn(Logger.buildTag(category, null), "CRC error on HXM",  (Throwable) null);
                    }
                }

                // Looks for an ETX immediately followed by STX; the start index is the STX
                // position, from 1 to 59.
                for (byte k = 0; k < localRawBuffer.length - 1; k++) {
                    if (localRawBuffer[k] == this.etxByte && localRawBuffer[k + 1] == this.stxByte) {
                        identifiedDataStartIndex = (byte) (k + 1);
                        break;
                    }
                }

                // Keeps the bytes from the found STX onward: an STX at 20 moves 40 bytes to the
                // front, count becomes 40, and the next read asks for the last 20.
                if (identifiedDataStartIndex > 0) {
                    count = localRawBuffer.length - identifiedDataStartIndex;
                    System.arraycopy(localRawBuffer, identifiedDataStartIndex, localRawBuffer, 0, count);
                    LogCategory category = LogCategories.sensors;
                    if (category.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        logger = logger == null ? defaultLogger : logger;
                        logger.warn(Logger.buildTag(category, null), HashUtils.concat(identifiedDataStartIndex, "Misaligned data, found new message at ", " recovering..."), (Throwable) null);
                    }
                } else {
                    LogCategory category = LogCategories.sensors;
                    if (category.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        logger = logger == null ? defaultLogger : logger;
                        logger.warn(Logger.buildTag(category, null), "Could not find valid data, dropping data", (Throwable) null);
                    }
                    // No boundary was found, so everything is discarded and filling restarts at
                    // index 0.
                    count = 0;

                }

            }
        }

    }

}
