/*
 * Keeps a sensor's list of (timestamp, value) pairs trimmed to a sliding time window whose length
 * is the sensor's retryDelayMs. Mode 0 appends a sample and prunes the list under the list's lock.
 * Mode 1 is the predicate used for that pruning, here and by MeasureSensor's power average.
 */
package app.bluetooth3;

import kotlin.Unit;


/**
 * Mode 0 records a sample and drops those outside the time window,
 * mode 1 is the predicate that matches samples outside the window.
 */
public final class SampleWindowFilter implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final long timestamp;
    public final SensorValue sensor;

    public SampleWindowFilter(long timestamp, SensorValue sensor) {
        this.mode = 1;
        this.timestamp = timestamp;
        this.sensor = sensor;
    }

    public SampleWindowFilter(SensorValue sensor, long timestamp) {
        this.mode = 0;
        this.sensor = sensor;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                {
                    SensorValue sensor = this.sensor;
                    long timestamp = this.timestamp;
                    // A window of zero or less turns recording off, leaving the list untouched.
                    if (sensor.retryDelayMs > 0L) {
                        synchronized (sensor.listeners) {
                            sensor.listeners.add(new kotlin.Pair(Long.valueOf(timestamp), obj));
                            // Pruning reuses the new sample's timestamp as the window end.
                            kotlin.collections.CollectionsKt.removeAll((java.util.List) sensor.listeners, new SampleWindowFilter(timestamp, sensor));
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    long timestamp = this.timestamp;
                    SensorValue sensor = this.sensor;
                    kotlin.Pair sample = (kotlin.Pair) obj;
                    sample.getClass();
                    long windowStart = timestamp - sensor.retryDelayMs;
                    long sampleTime = ((Number) sample.getFirst()).longValue();
                    // The window is inclusive at both ends. With timestamp 10000 and retryDelayMs
                    // 3000, samples at 7000 and 10000 stay, while 6999 and 10001 are removed.
                    return !(windowStart <= sampleTime && sampleTime <= timestamp);
                }
        }
    }
}
