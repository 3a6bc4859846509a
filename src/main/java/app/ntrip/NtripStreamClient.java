/*
 * Stream-mode client that forwards each received payload to the selected sensor's active tracker
 * and mirrors its state, log and headers into NtripService's flows. When it terminates, it reports
 * to its listener with the last recorded problem.
 */
package app.ntrip;

import com.dradenia.android.library.ntrip.service.model.NtripCasterParams;
import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.form.CoroutineLaunchers;
import app.bluetooth3.SensorHandler;
import app.coroutines2.CoroutineTaskRunner;
import kotlin.jvm.functions.Function1;
import app.sensor.SensorController;
import app.sensor.SensorManager2;

import ntrip.NtripLog;

import tracking.TrackerCallback;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Client receiving NTRIP data and forwarding it to the connected sensor.
 */
public final class NtripStreamClient extends NtripClient {
   /**
    * Called with lastProblem when the client terminates.
    */
   public final Function1 listener;
   /**
    * Target sensor; when it is null, received data are only recorded in the flows.
    */
   public final SensorInfo sensorInfo;

   public NtripStreamClient(NtripCasterParams casterParams, Function1 listener, SensorInfo sensorInfo, CoroutineScope scope) {
      super(casterParams, TableMode.NTRIP_CLIENT, scope);

      this.listener = listener;
      this.sensorInfo = sensorInfo;
   }

   /**
    * Data reach the sensor only when sensorInfo is set, a connector exists, its state is a
    * TrackerCallback and that tracker is active; the hand-off runs on the main thread via
    * CoroutineTaskRunner. The flows below are updated whether or not data were forwarded.
    */
   @Override
   public final void onDataReceived(byte[] data) {
      LogCategory kmpLogCategory = NtripLog.log;
      if (kmpLogCategory.minPriority.level <= 3) {
         ILogger kmpLogger = Logger.instance;
         if (kmpLogger == null) {
            kmpLogger = LoggerDefault.INSTANCE;
         }

         // Bytes are decoded as text only to build the debug message.
         kmpLogger.debug(Logger.buildTag(kmpLogCategory, null), "onDataReceived(" + kotlin.text.StringsKt.decodeToString(data) + ")", null);
      }

      SensorInfo sensorInfo = this.sensorInfo;
      if (sensorInfo != null) {
         SensorController connector = SensorManager2.findConnector(sensorInfo);
         if (connector != null) {
            SensorHandler state = connector.getState();
            if (state != null) {
               TrackerCallback tracker = state instanceof TrackerCallback ? (TrackerCallback) state : null;
               if (tracker != null) {
                  TrackerCallback it = tracker.isActive() ? tracker : null;
                  if (it != null) {
                     CoroutineLaunchers.launchMain(new CoroutineTaskRunner(it, data, null, 7));
                  }
               }
            }
         }
      }

      // sensorDataFlow holds the time the last data arrived, and extrasFlow gets the current value
      // of headersFlow.
      MutableStateFlow sensorDataFlow = NtripService.sensorDataFlow;
      Long now = System.currentTimeMillis();
      sensorDataFlow.setValue(now);
      NtripService.extrasFlow.setValue(this.headersFlow.getValue());
   }

   /**
    * Also appends the message to the service log in logFlow.
    */
   @Override
   public final void onEventLog(CharSequence message) {
      super.onEventLog(message);
      NtripService.appendLog(message);
   }

   /**
    * Publishes the state's active flag and the state itself. On TERMINATED, close has already set
    * lastProblem, so the listener receives this termination's result.
    */
   @Override
   public final void onStateChanged(ConnectionState state) {
      MutableStateFlow connectedFlow = NtripService.connectedFlow;
      Boolean active = state.active;
      connectedFlow.setValue(active);
      MutableStateFlow stateFlow = NtripService.stateFlow;
      stateFlow.setValue(state);
      if (state == ConnectionState.TERMINATED) {
         this.listener.invoke(this.lastProblem);
      }

   }
}
