/*
 * Pairs a characteristic UUID with its connection mode and an optional poll interval.
 */
package app.device2

import app.sensor2.ConnectionMode

data class CharacteristicDescriptor(
    val uuid: String,
    val mode: ConnectionMode,
    val pollIntervalMs: Int?,
)
