/*
 * Holds one NTRIP caster connection: connectToCaster opens a socket, sends the header from
 * buildRequestHeader and hands the replies to readData, while close, pause and reconnect tear the
 * connection down and record the outcome in lastProblem. Every state change goes through setState,
 * which stamps stateTime and calls the subclass hook onStateChanged once per real change. Location
 * events from the EventBus fill a five-entry buffer that feeds the GGA sentence in the request
 * header, and they also restart a client that has been paused for over 10 s while the device is
 * online. handleDataSourceTable turns a received source table into mountPoints, and handleProblem
 * maps failures to pause, terminate or delayed reconnect.
 */
package app.ntrip;

import kotlin.text.StringsKt;

import android.util.Base64;

import com.dradenia.android.library.ntrip.service.model.NtripCasterParams;
import com.dradenia.android.library.ntrip.service.model.Protocol;
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.form.CoroutineLaunchers;
import app.coroutine.AppUtils;
import app.convert.LooseValueParser;
import app.coroutine.TaskCoroutine;
import app.layout.compose.ErrorReporter;
import app.events3.LocationState;
import app.geoid.GeoidHelper;
import app.locus.util.AppHelpers;
import app.net2.HttpUtils;
import app.network.NetworkSnapshots;
import nmea2.NmeaUtils;
import app.error.ErrorInfo;
import app.streams.StreamUtils;
import app.notify.SuspendTask;
import app.context.FormatUtils;
import app.context.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import ntrip.NtripLog;

import org.greenrobot.eventbus.ThreadMode;


import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Superclass for [NtripStreamClient] and [TableClient].
 */
public abstract class NtripClient {
    /**
     * Socket streams; both are null while no connection is open, and close clears them.
     */
    public InputStream inputStream;
    public OutputStream outputStream;
    /**
     * Job running connectToCaster; close cancels it and sets it back to null.
     */
    public Job connectJob;
    /**
     * Text received so far; handleDataSourceTable parses it only once it holds the source-table
     * terminator, and both close and a completed parse reset it to empty.
     */
    public String responseBuffer;
    public Socket socket;
    public ConnectionState state;
    /**
     * Wall-clock time of the last real state change, set only by setState; onEvent waits until it
     * is more than 10 000 ms old before reconnecting a paused client.
     */
    public long stateTime;
    public long reconnectTime;
    /**
     * Outcome of the last close; it is assigned before the state changes, so onStateChanged
     * handlers read the new value.
     */
    public ErrorInfo lastProblem;
    public final NtripCasterParams casterParams;
    /**
     * Scope whose child jobs close cancels.
     */
    public final CoroutineScope scope;
    public final TableMode mode;
    /**
     * Up to the five newest GPS locations, oldest first; access is synchronized on the list itself
     * because onEvent adds on the main thread while the header is built on another thread.
     */
    public final ArrayList locations;
    public final int ggaSendTimeout;
    /**
     * Parsing stage of the current reply; close and a finished source-table parse set it back to
     * INIT.
     */
    public StreamPhase phase;
    public final MutableStateFlow headersFlow;
    /**
     * Mount points from the last parsed source table; it starts empty and is replaced whole, never
     * merged.
     */
    public List mountPoints;
    /**
     * When the last GGA sentence went to the caster (System.currentTimeMillis()); the connect loop
     * sends the next one only after ggaSendTimeout has passed since then.
     */
    public long lastSendTime;

    public NtripClient(NtripCasterParams casterParams, TableMode mode, CoroutineScope scope) {
        this.casterParams = casterParams;
        this.mode = mode;
        this.scope = scope;
        this.state = ConnectionState.INACTIVE;
        this.headersFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new HashMap<>());
        // The resource holds seconds, so a value of 5 gives 5000 ms.
        this.ggaSendTimeout = ResourceUtils.getIntRes(R.integer.ntr_client_gga_send_timeout) * 1000;
        this.locations = new ArrayList<>();
        this.mountPoints = kotlin.collections.CollectionsKt.emptyList();
        // Start with a blank problem so lastProblem has a value before the first close.
        ErrorInfo errorInfo = new ErrorInfo(0, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
        errorInfo.message = "";
        errorInfo.details = "";
        errorInfo.exception = null;
        this.lastProblem = errorInfo;
        this.phase = StreamPhase.INIT;
        this.responseBuffer = "";

        // Child scope whose SupervisorJob is parented on the given scope's Job: a failure in the
        // task launched below does not cancel that Job or its other children, while cancelling the
        // parent still cancels this scope. If the scope has no Job, the SupervisorJob has no
        // parent.
        kotlin.coroutines.CoroutineContext baseContext = scope.getCoroutineContext();
        Job job = (Job) scope.getCoroutineContext().get(Job.Key);
        CoroutineScope scope2 = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(baseContext.plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(job)));

        // Registered before the task starts, so location events arrive from construction on; stop
        // undoes this.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        kotlinx.coroutines.BuildersKt.launch(scope2, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new TaskCoroutine(this, null, 20));
    }

    // flag bit 1 selects the default state, flag bit 4 the default (ok) result
    public static void pause(NtripClient client, ErrorInfo errorInfo, int flags) {
        // Flag 2 is not read here. For example, flags 3 give TERMINATED with the given error,
        // flags 2 give PAUSED with it, and flags 7 (used by stop) give TERMINATED with an ok
        // result.
        client.close((flags & 1) != 0 ? ConnectionState.TERMINATED : ConnectionState.PAUSED,
                (flags & 4) != 0 ? ErrorInfo.Companion.ok() : errorInfo);
    }

    // flag bit 4 selects the last problem as the result
    public static void reconnect(NtripClient client, long delayMs, ErrorInfo errorInfo, int flags) {
        // phase2 appears only in the debug message; close is what resets the phase.
        StreamPhase phase2 = StreamPhase.INIT;
        // With flag 4 the error argument is replaced by lastProblem, so onEvent can pass null and
        // keep the previous error.
        if ((flags & 4) != 0) {
            errorInfo = client.lastProblem;
        }
        LogCategory model = NtripLog.log;
        if (model.minPriority.level <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.buildTag(model, null), "reconnect(" + delayMs + ", " + phase2 + ", " + errorInfo + ")", null);
        }

        // Tear down as PAUSED first, so the old socket and streams are closed before the delayed
        // task is scheduled.
        client.close(ConnectionState.PAUSED, errorInfo);

        // SuspendTask receives the delay in milliseconds and this client, and runs in
        // CoroutineLaunchers.scope on the default dispatcher.
        SuspendTask task = new SuspendTask(delayMs, client, null, 2);
        CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, kotlinx.coroutines.Dispatchers.getDefault(), task);
    }

    /**
     * Ends the current connection and records errorInfo. The order matters: lastProblem is set
     * before setState so onStateChanged sees the new outcome, and the state change happens before
     * jobs are cancelled and resources closed. Each resource is closed only if present and its
     * field is then cleared, so a second close closes nothing twice.
     */
    public final void close(ConnectionState state, ErrorInfo errorInfo) {
        StreamPhase phase2 = StreamPhase.INIT;
        // Created only to carry the caller's stack trace into the debug log; it is never thrown.
        Exception trace = new Exception();
        LogCategory category = LogCategory.DEFAULT;
        if (category.minPriority.level <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.buildTag(category, null), "close(" + state + ", " + errorInfo + ")", trace);
        }

        this.lastProblem = errorInfo;
        setState(state);

        kotlin.coroutines.CoroutineContext context = this.scope.getCoroutineContext();
        // Cancels every child job of the scope's Job without cancelling that Job itself.
        kotlinx.coroutines.JobKt.cancelChildren(context, (java.util.concurrent.CancellationException) null);

        // Non-blank details also go to onEventLog, which NtripStreamClient forwards to the service
        // log.
        if (!StringsKt.isBlank(errorInfo.details)) {
            onEventLog(errorInfo.details);
        }

        kotlinx.coroutines.Job task = this.connectJob;
        if (task != null) {
            task.cancel((java.util.concurrent.CancellationException) null);
        }
        this.connectJob = null;

        InputStream stream = this.inputStream;
        if (stream != null) {
            AppUtils.closeQuietly(stream);
        }
        this.inputStream = null;

        OutputStream output = this.outputStream;
        if (output != null) {
            AppUtils.closeQuietly(output);
        }
        this.outputStream = null;

        Socket socket = this.socket;
        if (socket != null) {
            AppUtils.closeQuietly(socket);
        }
        this.socket = null;
        // phase and responseBuffer are reset so a later connection parses its reply from scratch
        // instead of continuing the old one.
        this.phase = phase2;

        this.responseBuffer = "";
    }

    /**
     * Unregisters first so no later location event can trigger a reconnect, then terminates with
     * an ok result (flags 7: TERMINATED plus ok). The null error is never used because flag 4
     * replaces it.
     */
    public final void stop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        pause(this, null, 7);
    }

    /**
     * Builds an NMEA GGA sentence from the newest buffered location. Precondition: locations is
     * not empty, because last() throws otherwise, which is why buildRequestHeader checks before
     * calling. The fix-quality fields are fixed values, not measured ones.
     */
    public final String buildGgaSentence() {
        Location location;
        synchronized (this.locations) {
            // Only the newest entry is used; the lock covers just this read.
            location = (Location) kotlin.collections.CollectionsKt.last((List) this.locations);
        }
        long time = location.Y;
        double longitude = location.E0;
        double latitude = location.Z;
        Double alt = location.d();
        double altDouble;
        // A missing altitude is sent as 0.0.
        if (alt != null) {
            altDouble = alt.doubleValue();
        } else {
            altDouble = 0.0;
        }
        // The separation is the negated geoid offset at this longitude and latitude.
        float sep = -1 * (float) GeoidHelper.getGeoid().getOffset(location.E0, location.Z);

        System.currentTimeMillis();
        StringBuilder sb = new StringBuilder("$GPGGA,");
        // The value read as time is formatted as hhmmss.sss in UTC, the GGA time layout.
        String timeStr = FormatUtils.formatDateTime(time, "HHmmss.SSS", Locale.ROOT, TimeZone.getTimeZone("UTC"));
        sb.append(timeStr).append(",");

        // latitude as ddmm.mmmm
        double absLat = Math.abs(latitude);
        // latDeg is the fractional degree part. For example, 48.123456 gives latDeg 0.123456,
        // latMin 7.40736, latMinFrac 0.40736, latMinInt 4073 (truncated, not rounded) and latInt
        // 48*100+7 = 4807, so the field becomes 4807.4073.
        double latDeg = absLat % 1.0;
        double latMin = 60.0 * latDeg;
        double latMinFrac = latMin % 1.0;
        int latMinInt = (int)(10000.0 * latMinFrac);
        int latInt = (int)(absLat - latDeg) * 100 + (int)(latMin - latMinFrac);

        String latIntStr = String.valueOf(latInt);
        // Left-pad to the four digits of ddmm, so 515 becomes 0515 and 5 becomes 0005.
        if (latInt < 1000) {
            String pad = latInt < 100 ? (latInt < 10 ? "0".concat("00") : "0".concat("0")) : "0";
            latIntStr = pad.concat(latIntStr);
        }

        StringBuilder latIntSb = new StringBuilder(latIntStr).append(".");
        String latMinIntStr = String.valueOf(latMinInt);
        // The fraction of minutes is padded to four digits, so 73 becomes 0073.
        if (latMinInt < 1000) {
            latMinIntStr = "0".concat(latMinIntStr);
            if (latMinInt < 100) {
                latMinIntStr = "0".concat(latMinIntStr);
                if (latMinInt < 10) {
                    latMinIntStr = "0".concat(latMinIntStr);
                }
            }
        }
        String latStr = latIntSb.append(latMinIntStr).toString();

        sb.append(latStr).append(",");
        // The hemisphere comes from the sign, and exactly 0.0 counts as N.
        sb.append(latitude >= 0.0 ? "N" : "S").append(",");

        // longitude as dddmm.mmmm
        double absLon = Math.abs(longitude);
        // Same steps as for latitude, but with a five-digit dddmm part. For example, -7.5 gives
        // lonInt 7*100+30 = 730, padded to 00730, and minutes 0000, so the field is 00730.0000
        // with W.
        double lonDeg = absLon % 1.0;
        double lonMin = 60.0 * lonDeg;
        double lonMinFrac = lonMin % 1.0;
        int lonMinInt = (int)(10000.0 * lonMinFrac);
        int lonInt = (int)(absLon - lonDeg) * 100 + (int)(lonMin - lonMinFrac);

        String lonIntStr = String.valueOf(lonInt);
        if (lonInt < 10000) {
            String pad2;
            if (lonInt < 1000) {
                pad2 = "0".concat("0");
                if (lonInt < 100) {
                    pad2 = pad2.concat("0");
                    if (lonInt < 10) {
                        pad2 = pad2.concat("0");
                    }
                }
            } else {
                pad2 = "0";
            }
            lonIntStr = pad2.concat(lonIntStr);
        }

        StringBuilder lonIntSb = new StringBuilder(lonIntStr).append(".");
        String lonMinIntStr = String.valueOf(lonMinInt);
        if (lonMinInt < 1000) {
            lonMinIntStr = "0".concat(lonMinIntStr);
            if (lonMinInt < 100) {
                lonMinIntStr = "0".concat(lonMinIntStr);
                if (lonMinInt < 10) {
                    lonMinIntStr = "0".concat(lonMinIntStr);
                }
            }
        }
        String lonStr = lonIntSb.append(lonMinIntStr).toString();

        sb.append(lonStr).append(",");
        sb.append(longitude >= 0.0 ? "E" : "W").append(",");
        // Remaining GGA fields in order: fix quality 1, 8 satellites, HDOP 1, altitude and its
        // unit, geoid separation and its unit, then differential age 1.0 and station 0. Only time,
        // position, altitude and separation come from the location.
        sb.append("1,8,1,");
        sb.append(altDouble).append(",");
        sb.append("M,");
        sb.append(sep).append(",");
        sb.append("M,");
        sb.append("1.0,0");

        String raw = sb.toString();
        return NmeaUtils.appendChecksum(raw);
    }

    /**
     * Parses the source table in responseBuffer once its ENDSOURCETABLE terminator has arrived.
     * Until then it returns and leaves the buffer untouched, so it can be called again after more
     * data comes in. Only text before the first terminator is used. On completion mountPoints is
     * replaced by the STR records found (possibly none), and phase and buffer are reset.
     */
    public final void handleDataSourceTable() {
        if (!StringsKt.contains(this.responseBuffer, "ENDSOURCETABLE", false)) {
            return;
        }

        String buffer = this.responseBuffer;
        int endIdx = StringsKt.indexOf(buffer, "ENDSOURCETABLE", 0, false);
        String substring = buffer.substring(0, endIdx);
        String content = StringsKt.trim(substring).toString();

        Iterable lines = StringsKt.lines(content);
        ArrayList newPoints = new ArrayList<>();

        Iterator iter = lines.iterator();
        while (iter.hasNext()) {
            String line = (String) iter.next();
            List parts = StringsKt.split(line, new char[]{';'}, false, 0);
            List parts2;
            // Lines with fewer than three ';'-separated fields, blank lines included, are skipped
            // silently.
            if (parts.size() > 2) {
                parts2 = parts;
            } else {
                parts2 = null;
            }
            if (parts2 == null) {
                continue;
            }
            String type = (String) parts2.get(0);
            // String switch in hashCode-then-equals form: a hash match with a different string
            // breaks out to the unknown-format warning below.
            switch (type.hashCode()) {
                case 66485:
                    if (type.equals("CAS")) {
                        LogCategory logCat = NtripLog.log;
                        if (logCat.minPriority.level > 3) {
                            continue;
                        }
                        ILogger inst = Logger.instance;
                        if (inst == null) {
                            inst = LoggerDefault.INSTANCE;
                        }
                        String tag = Logger.buildTag(logCat, null);
                        String joined = kotlin.collections.CollectionsKt.joinToString((Iterable) parts2, ";", "", "", -1, "...", null);
                        inst.debug(tag, "handleDataSourceTable(), caster: " + joined, null);
                        continue;
                    }
                    break;
                case 77181:
                    if (type.equals("NET")) {
                        LogCategory logCat = NtripLog.log;
                        if (logCat.minPriority.level > 3) {
                            continue;
                        }
                        ILogger inst = Logger.instance;
                        if (inst == null) {
                            inst = LoggerDefault.INSTANCE;
                        }
                        String tag = Logger.buildTag(logCat, null);
                        String joined = kotlin.collections.CollectionsKt.joinToString((Iterable) parts2, ";", "", "", -1, "...", null);
                        inst.debug(tag, "handleDataSourceTable(), network: " + joined, null);
                        continue;
                    }
                    break;
                case 82449:
                    // An STR record needs at least 12 fields; shorter ones fall through to the
                    // warning. Fields 1 to 8 go into MountPointStr unchanged, and field 11 is
                    // parsed as a boolean with false as the fallback.
                    if (type.equals("STR") && parts2.size() > 11) {
                        String mp0 = (String)parts2.get(1);
                        String mp1 = (String)parts2.get(2);
                        String mp2 = (String)parts2.get(3);
                        String mp3 = (String)parts2.get(4);
                        String mp4 = (String)parts2.get(5);
                        String mp5 = (String)parts2.get(6);
                        String mp6 = (String)parts2.get(7);
                        String mp7 = (String)parts2.get(8);
                        boolean mp8 = LooseValueParser.parseBooleanOr(parts2.get(11), false);
                        MountPointStr mp = new MountPointStr(mp0, mp1, mp2, mp3, mp4, mp5, mp6, mp7, mp8);

                        LogCategory logCat = NtripLog.log;
                        if (logCat.minPriority.level <= 3) {
                            ILogger inst = Logger.instance;
                            if (inst == null) {
                                inst = LoggerDefault.INSTANCE;
                            }
                            String tag = Logger.buildTag(logCat, null);
                            inst.debug(tag, "handleDataSourceTable(), loaded mountpoint: " + mp, null);
                        }

                        newPoints.add(mp);
                        continue;
                    }
                    break;
            }

            // Reached for unknown record types and short STR records; such lines are dropped, not
            // treated as errors.
            LogCategory logCat = NtripLog.log;
            if (logCat.minPriority.level <= 5) {
                ILogger inst = Logger.instance;
                if (inst == null) {
                    inst = LoggerDefault.INSTANCE;
                }
                String tag = Logger.buildTag(logCat, null);
                Object part0 = parts2.get(0);
                inst.warn(tag, "handleDataSourceTable(), unknown format: " + part0, null);
            }
        }

        // The list is replaced rather than appended to, so a reload never keeps stale mount
        // points.
        this.mountPoints = newPoints;
        this.phase = StreamPhase.INIT;
        this.responseBuffer = "";
    }

    /**
     * Converts the exception into an ErrorInfo via HttpUtils and picks the next step from its
     * code.
     */
    public final void handleProblem(Exception ex) {
        LogCategory logCategory;
        ILogger defaultInstance;

        // After termination, a late failure is only logged; otherwise pause would move the client
        // out of TERMINATED and fire onStateChanged again.
        if (this.state == ConnectionState.TERMINATED) {
            logCategory = NtripLog.log;
            if (logCategory.minPriority.level <= 5) {
                defaultInstance = Logger.instance;
                if (defaultInstance == null) {
                    defaultInstance = LoggerDefault.INSTANCE;
                }
                String tag = Logger.buildTag(logCategory, null);
                defaultInstance.warn(tag, "handleProblem(" + ex + "), client already terminated, ignoring", null);
            }
            return;
        }

        ErrorInfo result = HttpUtils.httpResultFromException(ex);
        logCategory = NtripLog.log;
        if (logCategory.minPriority.level <= 5) {
            defaultInstance = Logger.instance;
            if (defaultInstance == null) {
                defaultInstance = LoggerDefault.INSTANCE;
            }
            String tag = Logger.buildTag(logCategory, null);
            defaultInstance.warn(tag, "handleProblem(" + ex + "), result: " + result, null);
        }

        int code = result.code;
        // Code 10099 pauses with the result (flags 2), which leaves the client to onEvent's
        // reconnect. Code 10102 retries after 30 000 ms in NTRIP_CLIENT mode and terminates in any
        // other mode. Any other code terminates (flags 3).
        switch (code) {
            case 10099:
                pause(this, result, 2);
                break;
            default:
                pause(this, result, 3);
                break;
            case 10102:
                if (this.mode == TableMode.NTRIP_CLIENT) {
                    reconnect(this, 30000L, result, 2);
                } else {
                    pause(this, result, 3);
                }
                break;
        }
    }

    /**
     * Hook for received payload bytes; it does nothing here and NtripStreamClient overrides it.
     */
    public void onDataReceived(byte[] data) {
    }

    /**
     * The base version only writes a debug log; NtripStreamClient calls it and also appends the
     * message to the service log.
     */
    public void onEventLog(CharSequence message) {
        LogCategory logCategory = NtripLog.log;
        if (logCategory.minPriority.level <= 3) {
            ILogger defaultInstance = Logger.instance;
            if (defaultInstance == null) {
                defaultInstance = LoggerDefault.INSTANCE;
            }
            String tag = Logger.buildTag(logCategory, null);
            defaultInstance.debug(tag, "onEventLog(" + message + ")", null);
        }
    }

    /**
     * Called by setState only when the state really changes, after state and stateTime are
     * updated.
     */
    public abstract void onStateChanged(ConnectionState state);

    /**
     * Returns the full HTTP request head ending in an empty line, or null after
     * ErrorReporter.report() when the mode or protocol ordinal is not handled. Mode ordinal 0
     * requests the root path with an empty mount point, and ordinal 1 the configured mount point.
     * Protocol ordinal 0 gives HTTP/1.0 with Connection: close. Protocol ordinal 1 gives HTTP/1.1
     * with a Host line, Ntrip-Version 2.0 and a Connection header chosen by mode.
     */
    public final String buildRequestHeader() {
        String mountPoint;
        int tableOrdinal = this.mode.ordinal();
        if (tableOrdinal != 0) {
            if (tableOrdinal == 1) {
                mountPoint = this.casterParams.getMountPoint().getName();
            } else {
                ErrorReporter.report();
                return null;
            }
        } else {
            mountPoint = "";
        }

        StringBuffer sb = new StringBuffer();
        Protocol protocol = this.casterParams.getProtocol();
        switch (protocol.ordinal() + 1) {
            case 1:
                sb.append("GET /" + mountPoint + " HTTP/1.0\r\n");
                sb.append("Accept: */*\r\nConnection: close\r\n");
                break;
            case 2:
                sb.append("GET /" + mountPoint + " HTTP/1.1\r\n");
                String host = this.casterParams.getHostName();
                String hostLine = "Host: " + host + ":" + this.casterParams.getPort() + "\r\n";
                sb.append(hostLine);
                sb.append("Ntrip-Version: Ntrip/2.0\r\nAccept: */*\r\n");
                switch (this.mode.ordinal()) {
                    case 0:
                        sb.append("Connection: close\r\n");
                        break;
                    case 1:
                        sb.append("Connection: Keep-alive\r\n");
                        break;
                    default:
                        ErrorReporter.report();
                        return null;
                }
                break;
            default:
                ErrorReporter.report();
                return null;
        }

        String agent = "User-Agent: NTRIP " + AppUtils.getAppName() + "/" + AppUtils.getVersionName() + "\r\n";
        sb.append(agent);

        String username = this.casterParams.getUsername();
        boolean usernameBlank = StringsKt.isBlank(username);
        // Basic auth is added when either the username or the password is non-blank. For example,
        // user a and password b encode a:b as UTF-8 and then Base64, giving YTpi.
        if (!usernameBlank || !StringsKt.isBlank(this.casterParams.getPassword())) {
            username = this.casterParams.getUsername();
            String password = this.casterParams.getPassword();
            String credentials = username + ":" + password;
            byte[] output = credentials.getBytes(kotlin.text.Charsets.UTF_8);
            // Flag 2 is Base64.NO_WRAP, so no line break is inserted inside the header line.
            String link = Base64.encodeToString(output, 2);
            sb.append("Authorization: Basic ");
            sb.append(link);
            sb.append("\r\n");
        }

        // This check meets buildGgaSentence's precondition; with no buffered GPS location, the
        // header carries no Ntrip-GGA line.
        if (this.mode == TableMode.NTRIP_CLIENT && !this.locations.isEmpty()) {
            String gga = buildGgaSentence();
            String ggaLine = "Ntrip-GGA: " + gga + "\r\n";
            sb.append(ggaLine);
        }

        // A blank line ends the header block.
        return sb.append("\r\n").toString();
    }

    /**
     * StreamUtils.copy moves the input into a fresh ByteArrayOutputStream, using a
     * DataReadCallback that holds this client and that same buffer, so the callback can reach the
     * bytes gathered so far.
     */
    public final void readData() {
        LogCategory logCategory = NtripLog.log;
        if (logCategory.minPriority.level <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            String tag = Logger.buildTag(logCategory, null);
            logger.debug(tag, "readData(), nis: " + this.inputStream, null);
        }

        InputStream stream = this.inputStream;
        // The stream is null once close has run, so a read after close does nothing.
        if (stream == null) {
            return;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        StreamUtils.copy(stream, output, new DataReadCallback(0, this, output));
    }

    /**
     * Opens the socket to the caster, sends the request header and then reads the replies until the
     * stream ends (readData; DataReadCallback parses them by phase). Runs on the IO dispatcher in
     * connectJob, launched by the connect loop while connectJob is null; any failure goes to
     * handleProblem, which decides about the reconnect.
     */
    public final void connectToCaster() {
        setState(ConnectionState.CONNECTING);
        try {
            Socket socket = new Socket();
            // Stored before connecting so close can close the socket from another thread and abort
            // a connect that is still waiting out its 30 000 ms timeout.
            this.socket = socket;
            socket.connect(new java.net.InetSocketAddress(this.casterParams.getHostName(), this.casterParams.getPort()), 30000);
            this.inputStream = socket.getInputStream();
            this.outputStream = socket.getOutputStream();
            String header = buildRequestHeader();
            if (header == null) {
                // buildRequestHeader already reported the unsupported protocol or mode.
                handleProblem(new java.io.IOException("unsupported request for " + this.casterParams.getProtocol()));
                return;
            }
            this.outputStream.write(header.getBytes(kotlin.text.Charsets.UTF_8));
            this.outputStream.flush();
            // CONNECTED is set only after the whole request has been flushed.
            setState(ConnectionState.CONNECTED);
            readData();
        } catch (Exception e) {
            // Any exception, including one caused by close shutting the socket, goes to
            // handleProblem, which ignores it once the client is terminated.
            handleProblem(e);
        }
    }

    /**
     * Changes the state only when it differs; a repeat is just logged, so closing twice with the
     * same state fires onStateChanged once. On a change it records stateTime, then calls
     * onStateChanged and onEventLog in that order.
     */
    public final void setState(ConnectionState state) {
        LogCategory logCategory;
        ILogger defaultInstance;

        if (state != this.state) {
            logCategory = NtripLog.log;
            if (logCategory.minPriority.level <= 3) {
                defaultInstance = Logger.instance;
                if (defaultInstance == null) {
                    defaultInstance = LoggerDefault.INSTANCE;
                }
                String tag = Logger.buildTag(logCategory, null);
                ConnectionState current = this.state;
                defaultInstance.debug(tag, "  state changed to " + state + " (from " + current + ")", null);
            }
            this.state = state;
            this.stateTime = System.currentTimeMillis();
            onStateChanged(this.state);
            String msg = "State changed to " + this.state;
            onEventLog(msg);
        } else {
            logCategory = NtripLog.log;
            if (logCategory.minPriority.level <= 3) {
                defaultInstance = Logger.instance;
                if (defaultInstance == null) {
                    defaultInstance = LoggerDefault.INSTANCE;
                }
                String tag = Logger.buildTag(logCategory, null);
                ConnectionState current = this.state;
                defaultInstance.debug(tag, "state(" + state + "), but state " + current + " is already set", null);
            }
        }
    }

    /**
     * Runs on the main thread for each LocationState event. GPS locations go into the five-entry
     * buffer, dropping the oldest first, so a sixth location removes index 0. Non-GPS locations
     * are not buffered but still reach the reconnect check.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(LocationState locationState) {
        Location loc = locationState.location;
        boolean isGps = AppHelpers.isGpsLocation(loc);
        if (isGps) {
            synchronized (this.locations) {
                this.locations.add(locationState.location);
                while (this.locations.size() > 5) {
                    this.locations.remove(0);
                }
            }
        }

        // Only a PAUSED client is reconnected, and only when online and more than 10 000 ms after
        // the last state change. For example, if it paused at t=0, a location at t=12 s triggers a
        // reconnect and one at t=8 s does not. Flags 6 keep lastProblem as the error.
        if (this.state == ConnectionState.PAUSED && NetworkSnapshots.isOnline()) {
            long now = System.currentTimeMillis();
            long diff = now - this.stateTime;
            if (diff > 10000L) {
                LogCategory logCategory = NtripLog.log;
                if (logCategory.minPriority.level <= 3) {
                    ILogger defaultInstance = Logger.instance;
                    if (defaultInstance == null) {
                        defaultInstance = LoggerDefault.INSTANCE;
                    }
                    String tag = Logger.buildTag(logCategory, null);
                    String msg = "onEvent(" + locationState + "), received location when client is online & paused. Trying to re-connect.";
                    defaultInstance.debug(tag, msg, null);
                }
                reconnect(this, 0L, null, 6);
            }
        }
    }
}
