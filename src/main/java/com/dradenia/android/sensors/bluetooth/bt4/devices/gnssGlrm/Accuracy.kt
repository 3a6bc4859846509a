/*
 * Groups three float values into an immutable data class compared by value.
 */
package com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm

data class Accuracy(
    val e: Float,
    val n: Float,
    val u: Float,
)
