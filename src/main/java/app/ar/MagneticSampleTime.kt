package app.ar

import app.locus.dispatch.MagneticSample

/**
 * Time of the sample in SystemClock.elapsedRealtime() milliseconds: MagneticSensorListener stores
 * that clock in [MagneticSample.timestampNanos].
 */
val MagneticSample.timestampMs: Long
    get() = timestampNanos
