/*
 * Keeps a ProximityListener registered on the shared OrientationSensor from construction until
 * stop. The constructor and stop both create that singleton on first use, repeating the null check
 * inside OrientationSensor.lock so concurrent callers build only one. stop cancels and clears the
 * current ProximityTimer before unregistering the listener.
 */
package app.compass.calibration;

import app.measurement.ProximityTimer;

import java.util.Timer;

public final class ProximityMonitor {
    public static final Object lock = new Object();
    public static ProximityMonitor instance;
    /**
     * Null until the first distance reading and again after stop; ProximityListener replaces it
     * when stale.
     */
    public ProximityTimer timer;
    public final ProximityListener listener = new ProximityListener(this);

    public ProximityMonitor() {
        if (OrientationSensor.instance == null) {
            synchronized (OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = new OrientationSensor();
                }
            }
        }
        OrientationSensor mgr = OrientationSensor.instance;
        SensorListener l = listener;
        mgr.getClass();
        mgr.addListener(l);
    }

    public final void stop() {
        ProximityTimer t = timer;
        if (t != null) {
            Timer timerTimer = (Timer) t.timer;
            if (timerTimer != null) {
                timerTimer.cancel();
            }
            t.timer = null;
        }
        timer = null;
        if (OrientationSensor.instance == null) {
            synchronized (OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = new OrientationSensor();
                }
            }
        }
        OrientationSensor mgr = OrientationSensor.instance;
        SensorListener l = listener;
        mgr.getClass();
        mgr.removeListener(l);
    }
}
