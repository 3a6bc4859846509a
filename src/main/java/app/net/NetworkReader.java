/*
 * Opens a TCP socket to host and port and reads text lines until the stream ends, a read times
 * out, or stopRequested is seen. Each line is recorded as UTF-8 bytes through SensorRawRecorder
 * and then parsed by the owner's lazily built NMEA listener. The first line also reports the
 * device as connected. Try-with-resources closes the reader and the socket on every exit.
 */
package app.net;

import app.connection.SensorRawRecorder;
import holder.SensorHolder;
import app.logging.LogCategories;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public final class NetworkReader {

    public final NetworkDevice source;
    public boolean notified;

    public final NetworkDevice owner;
    public final String host;
    public final int port;
    public boolean stopRequested;

    /** Set once the read loop has ended (see NetworkReaderJob.kt). */
    public boolean finished;

    /** The job running the read loop, if started. */
    public kotlinx.coroutines.Job job;

    public NetworkReader(NetworkDevice owner, String host, int port) {
        super();
        this.owner = owner;
        // owner and source always point at the same device.
        this.source = owner;
        this.host = host;
        this.port = port;
    }

    public final void readLoop() throws IOException {
        try (Socket socket = new Socket(host, port)) {
            // After 60000 ms with no data, readLine throws SocketTimeoutException, which leaves
            // readLoop as an IOException.
            socket.setSoTimeout(60000);
            String string = "NET:" + host + ":" + port;
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // The flag is checked only after a line arrives, so that line is dropped
                    // unrecorded.
                    if (stopRequested) {
                        LogCategory category = LogCategories.sensors;
                        if (category.level.priority <= 3) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger)
                                    .debug(Logger.tag(category, null), "ConnectedThread - canceled by user1", null);
                        }
                        break;
                    }
                    // Fires onDeviceConnected on the first line received rather than at socket
                    // connect.
                    if (!notified) {
                        notified = true;
                        owner.onDeviceConnected(null, owner.getSensorRef().sensor.deviceId);
                    }
                    SensorInfo sensor = source.getSensorRef().sensor;
                    String name = string;
                    // readLine strips the line terminator, so the recorded bytes lack it.
                    byte[] bytes = line.getBytes(kotlin.text.Charsets.UTF_8);
                    SensorRawRecorder.recordRead(sensor, name, bytes);
                    SensorHolder flow = owner.getDeviceFlows();
                    ((SensorHolder.NmeaListener) flow.trackerLazy.getValue()).parse(line);
                }
            }
        }
    }

}
