package com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm

/**
 * East, north and up components.
 */
data class Velocity(
    val e: Float,
    val n: Float,
    val u: Float
)
