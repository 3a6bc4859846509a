/*
 * Runs the read loop of a Bluetooth stream and routes each received chunk to the listener of the
 * device that owns it. Each constructor pairs a device type with a mode and an idle timeout; loop
 * polls the input, records every chunk with SensorRawRecorder and passes it to onNewDataRead2,
 * which switches on mode and casts device to the class that mode expects. The loop ends when busy
 * turns true, when no data arrives within timeoutMillis, or when the format matches no branch.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.hardware.location.gnss.GnssQualityIndicator;
import app.alarmstate.GnssQualityLookup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Locale;

import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.SensorHandler;
import app.connection.SensorRawRecorder;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.convert.LooseValueParser;
import app.core5.GeocachingHelper;
import app.description2.GeoDataUtils;
import kotlin.collections.ArraysKt;
import app.locus.util2.DateFormats;
import app.locus.util2.LocusUtils;
import app.logging.LogCategories;
import app.text2.StringUtils2;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;
import app.values.LazyValue;
import app.layout.compose.ErrorReporter;
import comm.StreamConnection;
import comm.StreamFormat;
import app.error.ErrorInfo;
import geometry.LocationUtils;
import holder.SensorHolder;
import kotlin.text.Charsets;
import locus.api.objects.extra.Location;
import weltatra.android.locus.R;
import nmea.NmeaGeinsMessage;
import nmea2.MessageListener;
import nmea2.ParseMode;
import tracking.FixStatus;
import tracking.TrackState;
import tracking.TrackerCallback;

public final class BluetoothDataReader extends StreamConnection {

    /** Select which data will be delivered. */
    public int mode;

    /** Format of the incoming data. */
    public final StreamFormat format;
    /**
     * Idle limit in ms: loop returns once the time since the last available data exceeds it.
     */
    public final long timeoutMillis;
    /**
     * Must be of the class the mode expects, since onNewDataRead2 casts it; for example mode 1
     * needs an AprsWaypointDevice.
     */
    public BluetoothSensor device;

    public BluetoothDataReader(final ThreatsSensorA sensor, BluetoothSocket socket) {
        // Flags 4 keep the given 86400000 ms, so this reader waits up to a day for data; mode 6
        // routes text to the sensor's threatsLazy listener.
        this(sensor, socket, 86400000L, 4);
        this.mode = 6;
        this.device = sensor;
    }

    public BluetoothDataReader(final BluetoothSensor sensor, BluetoothSocket socket, int mode) {
        // Flags 12 include bit 8, so the 0 passed in is replaced by the 15000 ms default.
        this(sensor, socket, 0L, 12);
        this.mode = mode;
        this.device = sensor;
    }

    public BluetoothDataReader(BluetoothSensor sensor, BluetoothSocket socket, int mode, boolean andIdleChecks) {
        this(sensor, socket, 300000L, 4);
        this.mode = mode;
        this.device = sensor;
    }

    /**
     * Sets only format and timeout; mode and device stay at their defaults, 0 and null, until the
     * delegating constructors above assign them.
     */
    public BluetoothDataReader(BluetoothSensor sensor, BluetoothSocket socket, long timeoutMillis, int flags) {
        super(sensor, socket);
        // flag 8 selects the default timeout
        long timeout = (flags & 8) != 0 ? 15000L : timeoutMillis;
        // Format is always TEXT, so loop always creates the line reader.
        this.format = StreamFormat.TEXT;
        this.timeoutMillis = timeout;
    }

    public BluetoothDataReader(final BluetoothGnssDevice device, BluetoothSocket socket) {
        // Flags 8 give the 15000 ms timeout; mode 0 hands raw bytes to the device's data receiver.
        this(device, socket, 0L, 8);
        this.mode = 0;
        this.device = device;
    }

    public BluetoothDataReader(AprsWaypointDevice waypointDevice, BluetoothSocket socket) {
        // Flags 4 keep the ten-minute timeout; mode 1 sends text to the waypoint listener.
        this(waypointDevice, socket, 600000L, 4);
        this.mode = 1;
        this.device = waypointDevice;
    }

    @Override
    public final void loop() throws IOException, InterruptedException, ParseException {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        // Raw reads take at most 1024 bytes per pass, so a longer burst arrives over several calls
        // to onNewDataRead2.
        final byte[] buffer = new byte[1024];
        // Measured from loop start, so a stream that never sends anything still times out after
        // timeoutMillis.
        long lastDataTime = System.currentTimeMillis();
        // Only created for TEXT; the readiness check below also asks it, because it may hold
        // buffered characters that available() on the stream no longer reports.
        final BufferedReader bufferedReader = (this.format == StreamFormat.TEXT) ? new BufferedReader(new InputStreamReader((InputStream) this.inputStream)) : null;

        // busy is checked once per pass, so a cancel takes effect after the current read or the 50
        // ms sleep.
        while (!busy) {
            // Example: with a 15000 ms timeout and data last seen at t, passes keep running until
            // t+15000 and the first check after that ends the loop.
            if (System.currentTimeMillis() - lastDataTime <= timeoutMillis) {
                InputStream inputStream;
                if ((inputStream = (InputStream) this.inputStream) != null) {
                    // Reading only when available() or ready() reports data lets the loop keep
                    // checking busy and the timeout while the peer is silent.
                    final boolean available = (inputStream.available() > 0) || (bufferedReader != null && bufferedReader.ready());
                    if (!available) {
                        inputStream = null;
                    }
                    if (inputStream != null) {
                        // Any readable data resets the idle clock, even if readLine then returns
                        // null.
                        lastDataTime = System.currentTimeMillis();
                        int ordinal = format.ordinal();
                        // Ordinal 0 reads raw bytes, ordinal 1 reads one text line; any other
                        // ordinal reports that no branch matched and ends the loop.
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                final String read;
                                if ((bufferedReader != null)) {
                                    // readLine strips the line terminator, so each chunk handed on
                                    // is one line without its newline.
                                    read = bufferedReader.readLine();
                                } else {
                                    read = null;
                                }
                                String line;
                                // A null line is dropped and the loop goes on to the next pass.
                                if ((line = read) != null) {
                                    final byte[] bytes = line.getBytes(Charsets.UTF_8);
                                    // Recorded under the "BT3" tag before dispatch, so the raw
                                    // record gets the chunk even if the handler throws.
                                    SensorRawRecorder.recordRead(((BluetoothSensor) this.owner).getSensorRef().sensor, "BT3", bytes);
                                    this.onNewDataRead2(bytes);
                                }
                                continue;
                            }
                            ErrorReporter.noBranchMatched();
                            return;
                        }
                        final int read;
                        // A read of 0 or -1 bytes is skipped; only the bytes actually read are
                        // copied and passed on.
                        if ((read = inputStream.read(buffer)) > 0) {
                            final byte[] copyOfRange = ArraysKt.copyOfRange(buffer, 0, read);
                            SensorRawRecorder.recordRead(((BluetoothSensor) this.owner).getSensorRef().sensor, "BT3", copyOfRange);
                            this.onNewDataRead2(copyOfRange);
                        }
                        continue;
                    }
                }
                // Short sleep when nothing is readable or the stream is null, so the loop polls
                // without spinning.
                Thread.sleep(50L);
                continue;
            }
            // no data received within the timeout
            LogCategory sensors = LogCategories.sensors;
            // Debug messages here and below are built only when the category's minimum priority is
            // 3 or lower.
            if (3 >= sensors.minPriority.getValue()) {
                ILogger debug = Logger.instance;
                (debug != null ? debug : defaultLogger).debug(Logger.buildTag(sensors, null), "readDataImpl(), end on timeout", null);
            }
            return;
        }
        LogCategory sensors = LogCategories.sensors;
        if (3 >= sensors.minPriority.getValue()) {
            ILogger debug = Logger.instance;
            (debug != null ? debug : defaultLogger).debug(Logger.buildTag(sensors, null), "readDataImpl(), canceled by user1", null);
        }
    }

    /**
     * Decodes data as UTF-8 text in every mode but 0 and dispatches by mode; each case casts
     * device to the class its mode belongs to, so a mismatch throws ClassCastException.
     */
    public final void onNewDataRead2(final byte[] data) throws ParseException {
        switch (this.mode) {
            // Mode 6 forwards the text unchanged to the ThreatsSensorA listener.
            case 6: {
                final String text = new String(data, Charsets.UTF_8);
                final LogCategory sensors = LogCategories.sensors;
                if (3 >= sensors.minPriority.getValue()) {
                    final ILogger debug = Logger.instance;
                    (debug == null ? LoggerDefault.INSTANCE : debug).debug(Logger.buildTag(sensors, null), "onNewDataRead(), data: ".concat(text), null);
                }
                ((MessageListener) ((ThreatsSensorA) this.device).threatsLazy.getValue()).onData(text);
                return;
            }
            // Mode 5 handles two reply prefixes itself and forwards every other text to the
            // GnssTracker message handler.
            case 5: {
                final ParseMode standard = ParseMode.STANDARD;
                final ILogger defaultLogger = LoggerDefault.INSTANCE;
                final String text = new String(data, Charsets.UTF_8);
                final LogCategory sensors = LogCategories.sensors;
                if (3 >= sensors.minPriority.getValue()) {
                    final ILogger debug = Logger.instance;
                    (debug == null ? defaultLogger : debug).debug(Logger.buildTag(sensors, null), "onNewDataRead(), data: ".concat(text), null);
                }
                if (StringUtils2.startsWith(text, "#GET,EXPIREDATE", false)) {
                    // The leading '#' is swapped for '$' before parsing in STANDARD mode; the
                    // third parsed field holds the date.
                    final String[] args = (String[]) GeocachingHelper.parseMessageParams(StringsKt.replace(text, "#", "$", false), standard).getFirst();
                    long date = DateFormats.parseDate(args != null ? (String) ArraysKt.getOrNull(args, 2) : null);
                    Long parsedDate = date;
                    // A missing or non-positive date becomes Long.MAX_VALUE, so an unreadable
                    // reply never marks the license as expired.
                    if (date <= 0L) {
                        parsedDate = null;
                    }
                    long expireAt;
                    if (parsedDate != null) {
                        expireAt = parsedDate;
                    } else {
                        expireAt = Long.MAX_VALUE;
                    }
                    final LogCategory core = LogCategory.CORE;
                    if (3 >= core.minPriority.getValue()) {
                        final ILogger instance2 = Logger.instance;
                        final ILogger logger = (instance2 != null) ? instance2 : defaultLogger;
                        final String buildTag = Logger.buildTag(core, null);
                        logger.debug(buildTag, "onNewDataRead(), licenseExpireAt: ".concat(FormatUtils.formatDate(expireAt)), null);
                    }
                    // Compared with network time; an expiry earlier than now puts an error with
                    // the localized title and the formatted date on the device.
                    if (expireAt < LocusUtils.getNetworkTime()) {
                        final SensorHandler handler = (GnssTracker) this.device;
                        final String title = ResourceUtils.getStringRes(R.string.sen_device_license_invalid);
                        final String message = ResourceUtils.getStringFormat(new Object[] { FormatUtils.formatDate(expireAt) }, R.string.license_expire_at_X);
                        final ErrorInfo errorInfo = new ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                        errorInfo.title = title;
                        errorInfo.message = message;
                        errorInfo.details = null;
                        handler.setErrorValue(errorInfo);
                    }
                } else if (StringUtils2.startsWith(text, "#GET,POWER.BATTERYLEVEL", false)) {
                    final String[] args = (String[]) GeocachingHelper.parseMessageParams(StringsKt.replace(text, "#", "$", false), standard).getFirst();
                    if (args != null) {
                        final String level = (String) ArraysKt.getOrNull(args, 2);
                        if (level != null) {
                            // Text before any '%' is trimmed and parsed; for example " 85%" gives
                            // 85 and "140" is clamped to 100, while non-numeric text is ignored.
                            final String trimmed = StringsKt.trim(StringsKt.substringBefore(level, "%", level)).toString();
                            if (trimmed != null) {
                                final Integer integer = StringUtils2.toIntOrNull(trimmed);
                                if (integer != null) {
                                    final int percent = RangesKt.coerceIn((int) integer, 0, 100);
                                    ((GnssTracker) this.device).getBatteryStatus().setValue(percent);
                                }
                            }
                        }
                    }
                } else {
                    ((PositionListener) ((GnssTracker) this.device).messageHandler.getValue()).onData(text);
                }
                return;
            }
            // Mode 4 gives the whole chunk to the Stonex tracking listener first, then handles
            // each trimmed line that starts with '@' itself.
            case 4: {
                final ILogger defaultLogger = LoggerDefault.INSTANCE;
                final String text = new String(data, Charsets.UTF_8);
                final LogCategory sensors = LogCategories.sensors;
                if (3 >= sensors.minPriority.getValue()) {
                    final ILogger debug = Logger.instance;
                    (debug == null ? defaultLogger : debug).debug(Logger.buildTag(sensors, null), "onNewDataRead(), data: ".concat(text), null);
                }
                ((TrackingListener) ((StonexDevice) this.device).getLazyDelegate().getValue()).onData(text);
                final Iterable<String> split = StringsKt.split(text, new char[] { '\n' }, false, 0);
                final StonexDevice stonex = (StonexDevice) this.device;
                for (final String value : split) {
                    final String line = StringsKt.trim(value).toString();
                    if (line.length() == 0 || !StringUtils2.startsWith(line, "@", false)) continue;
                    if (StringUtils2.startsWith(line, "@GEINS,", false)) {
                        // Lines whose checksummed fields do not parse, or that the throttle turns
                        // into no message, are skipped.
                        final String[] fields = StonexDevice.parseChecksummedFields(line);
                        if (fields == null) continue;
                        NmeaGeinsMessage message = (NmeaGeinsMessage) stonex.getThrottle().parse(fields, null);
                        if (message == null) continue;
                        final TrackState trackState = stonex.getTrackState();
                        // Set before the status checks, so any parsed GEINS line counts as a fix
                        // time even when no location follows.
                        trackState.lastFixTime = SystemClock.elapsedRealtime();
                        final Location lastLocation = (Location) stonex.getAdditionalBufferSet().value;
                        final Integer statusBits = message.getStatusBits();
                        FixStatus fixStatus;
                        // Status bits 2 mean READY; otherwise an RTK id returned by f((byte) 51)
                        // on the location in the additional buffer set gives NEED_SHAKING, and
                        // anything else NEED_FIX.
                        if (statusBits == null || statusBits.intValue() != 2) {
                            if (lastLocation != null) {
                                final Short quality = lastLocation.f((byte) 51);
                                if (quality != null && quality.shortValue() == GnssQualityIndicator.RTK.getId()) {
                                    fixStatus = FixStatus.NEED_SHAKING;
                                } else {
                                    fixStatus = FixStatus.NEED_FIX;
                                }
                            } else {
                                fixStatus = FixStatus.NEED_FIX;
                            }
                        } else {
                            fixStatus = FixStatus.READY;
                        }
                        trackState.setFixStatus(fixStatus);
                        // Larger absolute tilt angle; for example roll -3.2 and pitch 1.5 give
                        // 3.2.
                        trackState.accuracy.setValue(Math.max(Math.abs(message.getRollAngle()), Math.abs(message.getPitchAngle())));
                        Short qualityId;
                        short shortValue;
                        if (lastLocation != null && (qualityId = lastLocation.f((byte) 51)) != null) {
                            shortValue = qualityId;
                        } else {
                            // Without a buffered location or a value from it, the quality falls
                            // back to NO_FIX.
                            shortValue = GnssQualityIndicator.NO_FIX.getId();
                        }
                        trackState.setQuality(GnssQualityLookup.findQualityIndicator(shortValue));
                        // When tracking is disabled, status, accuracy and quality are still
                        // updated but no location is produced.
                        if (!((Boolean) trackState.enabled.get()).booleanValue()) {
                            continue;
                        }
                        final Integer fixType = message.getStatusBits();
                        // Only status 2 messages yield a new location; others fall through to the
                        // copy of the buffered location.
                        if (fixType == null || fixType.intValue() != 2) {
                            message = null;
                        }
                        Location convert;
                        Label1076: {
                            if (message != null) {
                                convert = new Location();
                                convert.Y = message.getTime();
                                convert.B("gps");
                                convert.A(message.getLongitude());
                                convert.y(message.getLatitude());
                                final double altitude = message.getAltitude();
                                if (app.connectivity.StringUtils.isValidDouble(altitude)) {
                                    convert.p(altitude);
                                }
                                final Integer rtk = message.getStatusBits();
                                if (rtk != null && rtk.intValue() == 2) {
                                    convert.w((byte) 51, GnssQualityIndicator.RTK.getId());
                                }
                                // An invalid location is discarded and the fallback below is used
                                // instead.
                                if (!LocationUtils.isValid(convert)) {
                                    convert = null;
                                }
                                if (convert != null) {
                                    ((TrackingListener) stonex.getLazyDelegate().getValue()).onLocation(convert);
                                    trackState.setLocation(convert);
                                    TrackerCallback.dispatchLocation(stonex, convert);
                                    break Label1076;
                                }
                            }
                            if (lastLocation != null) {
                                // Fallback: a copy of the buffered location is reported so the
                                // track state keeps a position.
                                convert = GeoDataUtils.copyLocation(lastLocation);
                                trackState.setLocation(convert);
                            } else {
                                convert = null;
                            }
                        }
                        if (convert != null) {
                            // Either the fresh or the copied location is stored in the short
                            // buffer set before release is called.
                            stonex.getShortBufferSet().setValue(convert);
                            stonex.release();
                        }
                    } else if (StringUtils2.startsWith(line, "@GNSS,", false)) {
                        final String[] fields = StonexDevice.parseChecksummedFields(line);
                        // Needs at least 4 fields with "GNSS" first, so the command and path at
                        // indexes 1 and 2 exist.
                        if (fields == null || fields.length < 4 || !StringUtils2.isEqual(fields[0], "GNSS", true)) {
                            continue;
                        }
                        final String command = fields[1];
                        final String path = fields[2];
                        final int length = fields.length;
                        // position of the result field (OK or ERROR)
                        int i = 0;
                        // Scans from index 0 for the first "OK" or "ERROR"; for example
                        // GNSS,GET,DEVICE.POWER_LEVEL,OK,87 stops at index 3, and a line with
                        // neither is skipped.
                        while (true) {
                            if (i >= length) {
                                i = -1;
                                break;
                            }
                            final String field = fields[i];
                            if (StringUtils2.isEqual(field, "OK", true) || StringUtils2.isEqual(field, "ERROR", true)) {
                                break;
                            }
                            i++;
                        }
                        if (i < 0) {
                            continue;
                        }
                        if (!StringUtils2.isEqual(fields[i], "OK", true)) {
                            // The field after ERROR, if any, is the rejection code; it is null
                            // when ERROR is the last field.
                            final String code = (String) ArraysKt.getOrNull(fields, ++i);
                            if (StringUtils2.isEqual(command, "GET", true)) {
                                // A rejected GET records its upper-cased path in sentCommands.
                                stonex.sentCommands.add(path.toUpperCase(Locale.ROOT));
                            }
                            final LogCategory category = LogCategories.sensors;
                            // Warnings are logged when the category's minimum priority is 5 or
                            // lower.
                            if (5 >= category.minPriority.getValue()) {
                                ILogger logger = Logger.instance;
                                if (logger == null) {
                                    logger = defaultLogger;
                                }
                                logger.warn(Logger.buildTag(category, null),
                                        "stonex command rejected: cmd=" + command + " path=" + path + " code=" + code + " line=" + line, null);
                            }
                            continue;
                        }
                        // Successful replies to anything but GET carry nothing to apply.
                        if (!StringUtils2.isEqual(command, "GET", true)) {
                            continue;
                        }
                        // The value is the field right after OK; a GET reply ending at OK is
                        // ignored.
                        final String string = (String) ArraysKt.getOrNull(fields, ++i);
                        if (string == null) {
                            continue;
                        }
                        // Keys are matched upper-cased, so lower-case paths in replies still
                        // match.
                        final String key = path.toUpperCase(Locale.ROOT);
                        if (key.equals("DEVICE.POWER_LEVEL")) {
                            final int level = LooseValueParser.parseIntOr(-1, string);
                            Integer number = level;
                            // Only 0 to 100 is applied; for example "87" sets 87, while "101" or
                            // unparsable text (read as -1) leaves the battery value unchanged.
                            if (level < 0 || level >= 101) {
                                number = null;
                            }
                            if (number != null) {
                                final int intValue = number.intValue();
                                stonex.getBatteryStatus().setValue(intValue);
                            }
                            continue;
                        }
                        if (key.equals("DEVICE.BATTERY_CHARGING")) {
                            final ConfiguredSensor batteryStatus = stonex.getBatteryStatus();
                            final String options;
                            // "YES" in any case sets the U+26A1 sign as the battery options text;
                            // any other value clears it.
                            if (string.equalsIgnoreCase("YES")) {
                                options = "\u26a1";
                            }
                            else {
                                options = "";
                            }
                            batteryStatus.options = options;
                        }
                    }
                }
                return;
            }
            // Mode 3 forwards text to the SicDevice fix listener.
            case 3: {
                final String text = new String(data, Charsets.UTF_8);
                final LogCategory sensors2 = LogCategories.sensors;
                if (3 >= sensors2.minPriority.getValue()) {
                    final ILogger instance5 = Logger.instance;
                    (instance5 == null ? LoggerDefault.INSTANCE : instance5).debug(Logger.buildTag(sensors2, null), "onNewDataRead(), data: ".concat(text), null);
                }
                ((FixListener) ((SicDevice) this.device).lazyListener.getValue()).onData(text);
                return;
            }
            // Mode 2 forwards text to the tracker listener held by the ConnectionDevice's
            // layerPair.
            case 2: {
                final String text = new String(data, Charsets.UTF_8);
                final LogCategory sensors = LogCategories.sensors;
                if (3 >= sensors.minPriority.getValue()) {
                    final ILogger instance = Logger.instance;
                    (instance == null ? LoggerDefault.INSTANCE : instance).debug(Logger.buildTag(sensors, null), "onNewDataRead(), data: ".concat(text), null);
                }
                final SensorHolder holder = ((ConnectionDevice) this.device).layerPair;
                ((MessageListener) ((LazyValue) holder.trackerLazy).getValue()).onData(text);
                return;
            }
            // Mode 1 gives the text to the AprsWaypointDevice's point listener without logging it.
            case 1: {
                ((PointDataListener) ((AprsWaypointDevice) this.device).sourceLazy.getValue()).onData(new String(data, Charsets.UTF_8));
                return;
            }
            // Mode 0 alone passes raw bytes, with an empty string as first argument, to the
            // BluetoothGnssDevice receiver.
            case 0: {
                ((BluetoothGnssDevice) this.device).dataReceiver().onDataReceived("", data);
                return;
            }
            // Any other mode treats device as ThreatsSensorB and sends the same text to two
            // listeners in turn.
            default: {
                final String text = new String(data, Charsets.UTF_8);
                final LogCategory sensors = LogCategories.sensors;
                if (3 >= sensors.minPriority.getValue()) {
                    final ILogger instance = Logger.instance;
                    (instance == null ? LoggerDefault.INSTANCE : instance).debug(Logger.buildTag(sensors, null), "onNewDataRead(), data: ".concat(text), null);
                }
                final SensorHolder holder = ((ThreatsSensorB) this.device).actions;
                ((MessageListener) ((LazyValue) holder.trackerLazy).getValue()).onData(text);
                ((MessageListener) ((ThreatsSensorB) this.device).lazyHolder.getValue()).onData(text);
                return;
            }
        }
    }

}
