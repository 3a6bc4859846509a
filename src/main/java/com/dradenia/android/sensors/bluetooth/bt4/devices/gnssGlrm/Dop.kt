/*
 * Groups four float values into an immutable data class compared by value.
 */
package com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm

data class Dop(
    val p: Float,
    val h: Float,
    val v: Float,
    val g: Float,
)
