package weltatra.android.locus.core.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dradenia.locus.hardware.sensors.SensorListener;
import com.dradenia.locus.settings.SettingItems;
import com.dradenia.locus.utils.Logger;

import java.util.ArrayList;
import java.util.Timer;

import weltatra.android.locus.core.utils.AppContext;

/**
 * Service listening to the proximity sensor and detecting wave gestures.
 */
public class ProximityHandlerService extends CustomService {

    /**
     * Start proximity handler service if it is enabled in settings.
     * @param context current context
     */
    public static void startProximity(Context context) {
        // make sure we should start proximity handler
        if (!SettingItems.proximityHandler.isEnabled()) {
            // When the setting is off, nothing is started. Calling stopProximity afterwards is
            // harmless.
            return;
        }
        context.startService(new Intent(context, ProximityHandlerService.class));
    }

    /**
     * Terminate special service if is running.
     * @param context current context
     */
    public static void stopProximity(Context context) {
        // Has no effect when the service is not running.
        context.stopService(new Intent(context, ProximityHandlerService.class));
    }

// SERVICE FUNCTIONALITY

    /**
     * @inheritDoc
     */
    @Override
    public final boolean isRunningAsService() {
        return false;
    }

    Handler handler;
    WaveDetector waveDetector;
    private Timer timer;
    private ProximitySensorListener sensorListener;

    /**
     * @inheritDoc
     */
    @Override
    public final boolean isForegroundEnabled() {

        sensorListener = new ProximitySensorListener();
        handler = new Handler();

        // Registered here and unregistered in resetNotificationConfig, which onDestroy calls
        // before the super call.
        AppContext.getSensorManager().registerListener(this, sensorListener);
        return true;
    }

    @Override
    public final int handleStartCommand(Intent intent) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        resetNotificationConfig();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void resetNotificationConfig() {
        AppContext.getSensorManager().unregisterListener(this, sensorListener);
	}

    /**
     * Handle finished detector, if it is still the current one.
     * @param service running service
     * @param detector finished detector
     */
    static void onDetectorFinished(ProximityHandlerService service, WaveDetector detector) {
        // Identity check. A detector replaced after its window ended is ignored, so only the
        // latest gesture is handled.
        if (detector != null && service.waveDetector != null && detector == service.waveDetector) {
            // Posted so the gesture is handled on the handler's thread, not the timer thread that
            // finished the detector.
            service.handler.post(new WaveHandlerTask(service, detector));
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public final int getNotificationId() {
        return 0;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final int getNotificationIcon() {
        return 0;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final String getTicker() {
        return null;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final String getContentTitle() {
        return null;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final String getContentText() {
        return null;
    }

    /**
     * Listener for changes of the proximity sensor.
     */
    private final class ProximitySensorListener implements SensorListener {

        // default constructor
        private ProximitySensorListener() {
        }

        @Override
        public final boolean isOrientationListener() {
            return false;
        }

        @Override
        public final boolean isSingleValueListener() {
            return false;
        }

        @Override
        public final boolean isProximityListener() {
            return true;
        }

        @Override
        public final void onOrientationChanged(float f, float f1, float f2) {
        }

        @Override
        public final void onValueChanged(float f) {
        }

        @Override
        public final void onProximityChanged(float distance, float maxDistance) {

            // Any reading of maxDistance or more counts as FAR, anything lower as CLOSE.
            Logger.logDebug("ProximityHandlerService", "onProximityChanged(" + distance + ", " + maxDistance + ")");

            // make sure main activity is existing
            if (AppContext.mainActivity == null) {
                // Readings are dropped without a main activity, so they never start a detector.
                return;
            }

            // update wave detector
            if (waveDetector == null || !waveDetector.isWithinWindow()) {
                // Once the 2000 ms window has passed, the next reading starts a new gesture
                // instead of extending the old one.
                waveDetector = new WaveDetector();
            }
            if (distance >= maxDistance) {
                waveDetector.addWave(WaveState.FAR);
            } else {
                waveDetector.addWave(WaveState.CLOSE);
            }
        }
    }

    /**
     * Simple enum for detecting gestures done by user.
     * NO                 - no detected gesture
     * WAVE_ONCE          - one wave detected
     * WAVE_TWICE         - two following waves
     * WAVE_THREE_OR_MORE - three or more waves detected
     */
    enum SensorGesture {
        NO,
        WAVE_ONCE,
        WAVE_TWICE,
        WAVE_THREE_OR_MORE,
    }

    /**
     * Simple enum for detecting two states of proximity sensor.
     * State FAR can be any case when we have not covered screen
     * State CLOSE is other case.
     */
    enum WaveState {
        CLOSE,
        FAR
    }

    /**
     * Main detector for finding current gesture done by user.
     */
    final class WaveDetector {

        // main settings
        final long windowMillis = 2000;
        /**
         * Events in arrival order, each stamped with milliseconds since the detector was created.
         */
        ArrayList<WaveEvent> waves = new ArrayList<WaveEvent>();
        long startTime;
        long lastWaveTime;

        /**
         * Standard constructor.
         */
        public WaveDetector() {
            startTime = System.currentTimeMillis();
            // Detectors share the service's Timer. Expiry fires at 2000 - 500 = 1500 ms, before the
            // window closes.
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new WaveExpiryTask(this), windowMillis - 500);
        }

        /**
         * Add new state of the sensor to the detector
         * @param state new sensor state
         */
        final void addWave(WaveState state) {
            // Readings after the window are silently ignored.
            if (isWithinWindow()) {
                lastWaveTime = System.currentTimeMillis();
                WaveEvent newWave = new WaveEvent();
                newWave.elapsedMillis = lastWaveTime - startTime;
                newWave.state = state;
                waves.add(newWave);
            }
        }

        /**
         * Determine is we are inside current wave window.
         * @return {@code true} if we are inside, {@code false} otherwise
         */
        final boolean isWithinWindow() {
            // Strict comparison: at exactly 2000 ms the window is already closed.
            return System.currentTimeMillis() - startTime < windowMillis;
        }

        /**
         * Simple informative class about one wave.
         */
        final class WaveEvent {
            long elapsedMillis;
            WaveState state;
        }
    }
}
