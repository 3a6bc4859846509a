/*
 * Holds doubles lat and lon and float h, compared by value.
 */
package com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm

data class Position(
    val lat: Double,
    val lon: Double,
    val h: Float,
)
