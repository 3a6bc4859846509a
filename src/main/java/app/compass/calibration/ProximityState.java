/*
 * Holds a single proximity zone; only the zone argument is stored.
 */
package app.compass.calibration;

import app.measurement.ProximityTimer;

public final class ProximityState {
    public final ProximityZone state;

    public ProximityState(ProximityTimer timer, ProximityZone zone) {
        System.currentTimeMillis();
        this.state = zone;
    }
}
