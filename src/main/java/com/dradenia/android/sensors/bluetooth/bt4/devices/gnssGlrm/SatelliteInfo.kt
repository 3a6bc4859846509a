package com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm

/**
 * Satellite system, number, elevation, azimuth and signal-to-noise values.
 */
data class SatelliteInfo(
    val sys: Int,
    val nr: Int,
    val evl: Int,
    val azi: Int,
    val snr: IntArray
)
