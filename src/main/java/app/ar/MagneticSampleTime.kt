package app.ar

import app.locus.dispatch.MagneticSample

/**
 * Time of the sample in SystemClock.elapsedRealtime() milliseconds: MagneticSensorListener stores
 * SystemClock.elapsedRealtimeNanos() time (the sensor event's timestamp, or the current time for
 * an accuracy change) in [MagneticSample.timestampNanos].
 */
val MagneticSample.timestampMs: Long
    get() = timestampNanos / 1_000_000L
