/*
 * A data holder that carries one SensorHandler reference and is compared by value.
 */
package app.bluetooth3

data class SensorDataReceived(
    val sensor: SensorHandler
)
