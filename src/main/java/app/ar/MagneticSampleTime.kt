package app.ar

import app.locus.dispatch.MagneticSample

/**
 * Time of the sample in SystemClock.elapsedRealtime() milliseconds: MagneticSensorListener stores
 * the sensor event's SystemClock.elapsedRealtimeNanos() time in [MagneticSample.timestampNanos].
 */
val MagneticSample.timestampMs: Long
    get() = timestampNanos / 1_000_000L
