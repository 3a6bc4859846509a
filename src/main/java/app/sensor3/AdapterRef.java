/*
 * Immutable pairing of a sensor type with an adapter service's SensorValue handler.
 */
package app.sensor3;

import app.bluetooth3.SensorValue;

import app.sensor2.SensorType;

public final class AdapterRef {
    public final SensorValue service;
    public final SensorType session;

    public AdapterRef(SensorType sessionId, SensorValue adapterService) {
        this.session = sessionId;
        this.service = adapterService;
    }
}
