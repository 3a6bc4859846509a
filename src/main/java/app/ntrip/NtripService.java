/*
 * Process-wide static state for the NTRIP stream feature: the single active NtripStreamClient, the
 * sensor it feeds, and state flows that NtripStreamClient writes and observers read. appendLog
 * builds a newest-first text log in logFlow. stopService stops the client and, if the sensor was
 * started, restores the earlier GNSS source and stops the sensor.
 */
package app.ntrip;

import android.text.SpannableStringBuilder;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import altitude.GnssSourceManager;
import app.sensor.SensorManager2;
import app.connectivity.StringUtils;
import app.context.FormatUtils;

import java.util.HashMap;

import ntrip.NtripLog;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Main service for [NtripClient]
 */
public abstract class NtripService {

    public static SensorInfo sensor;
    public static NtripStreamClient activeClient;
    /**
     * Whether the sensor was actually started; stopService touches the sensor only when this is
     * true.
     */
    public static boolean sensorStarted;
    /**
     * -1 means no earlier GNSS source was recorded, and stopService then switches to GPS instead
     * of restoring one.
     */
    public static long gnssActiveBeforeStart;
    public static final kotlinx.coroutines.CoroutineScope scope;
    public static final MutableStateFlow connectedFlow;
    public static final MutableStateFlow extrasFlow;
    public static final MutableStateFlow logFlow;
    public static final MutableStateFlow stateFlow;
    public static final MutableStateFlow sensorDataFlow;

    static {
        gnssActiveBeforeStart = -1L;
        // A SupervisorJob with no parent, so one failing child does not cancel the scope or its
        // other children.
        scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob((kotlinx.coroutines.Job) null));

        connectedFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
        extrasFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new HashMap<>());
        logFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow("");
        stateFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(ConnectionState.INACTIVE);
        sensorDataFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    }

    /**
     * Prepends a timestamped line, so the newest entry comes first. For example, with current log
     * A, message b yields the time, " > b", a newline, then A. A blank log gets no separator.
     */
    public static void appendLog(CharSequence message) {
        SpannableStringBuilder newLog = new SpannableStringBuilder();
        newLog.append(FormatUtils.formatTime(System.currentTimeMillis()));
        newLog.append(" > ");
        newLog.append(message);
        String current = (String)logFlow.getValue();
        if (StringUtils.isNotBlank(current)) {
            newLog.append("\n");
            newLog.append(current);
        }

        String logValue = newLog.toString();
        logFlow.setValue(logValue);
    }

    /**
     * Publishes INACTIVE, stops and drops the active client, then handles the sensor; it also
     * works with no client or no sensor set.
     */
    public static void stopService() {
        LogCategory kmpLogCategory = NtripLog.log;
        if (kmpLogCategory.minPriority.level <= 3) {
            ILogger kmpLogger = Logger.instance;
            if (kmpLogger == null) {
                kmpLogger = LoggerDefault.INSTANCE;
            }

            kmpLogger.debug(Logger.buildTag(kmpLogCategory, null), "stopService(), client: " + activeClient + ", sensorActive: " + sensor + ", sensorManager: " + sensorStarted + ", gnssActiveBeforeStart: " + gnssActiveBeforeStart, null);
        }

        stateFlow.setValue(ConnectionState.INACTIVE);
        if (activeClient != null) {
            activeClient.stop();
        }

        activeClient = null;
        SensorInfo sensorActive = sensor;
        if  (sensorActive != null) {
            // A sensor that was never started is left alone.
            boolean start = sensorStarted;
            if (!start) {
                sensorActive = null;
            }

            if (sensorActive != null) {
                if (gnssActiveBeforeStart >= 0L) {
                    GnssSourceManager.setActiveGnss(gnssActiveBeforeStart);
                } else {
                    GnssSourceManager.switchToGps(true);
                }

                // The GNSS source is switched back before the sensor is stopped.
                SensorManager2.stopSensor2(sensorActive);
            }
        }

    }

}
