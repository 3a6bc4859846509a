/*
 * Turns each distance reading into a proximity zone on the monitor's ProximityTimer. The timer is
 * replaced when none exists, when its Timer was cleared, or when it started 2000 ms or more ago.
 * Readings arriving before the app context exists are ignored.
 */
package app.compass.calibration;

import app.context.AppContextHolder;
import app.measurement.ProximityTimer;

public final class ProximityListener implements SensorListener {
    public final ProximityMonitor monitor;

    public ProximityListener(ProximityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onDistance(float distance, float maxRange) {
        if (AppContextHolder.app == null) {
            return;
        }
        ProximityMonitor monitor = this.monitor;
        ProximityTimer existing = monitor.timer;
        if (existing == null || existing.timer == null || System.currentTimeMillis() - existing.startTime >= 2000) {
            monitor.timer = new ProximityTimer(monitor);
        }
        // A reading at or above maxRange, or within 1.0 of it, counts as FAR. With maxRange 5,
        // distance 4.5 is FAR and 3.9 is CLOSE.
        boolean isFar = distance >= maxRange || Math.abs((double) (distance - maxRange)) < 1.0;
        if (isFar) {
            ProximityTimer t = monitor.timer;
            t.getClass();
            t.applyZone(ProximityZone.FAR);
        } else {
            ProximityTimer t = monitor.timer;
            t.getClass();
            t.applyZone(ProximityZone.CLOSE);
        }
    }

    @Override
    public final boolean isProximity() {
        // Returning true makes SensorRequirements request the proximity sensor.
        return true;
    }
}
