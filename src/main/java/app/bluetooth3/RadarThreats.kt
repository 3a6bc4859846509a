/*
 * Holds a list of radar threats with a threat level. The two-argument constructor sets the level
 * to SignalLevel.NO.
 */
package app.bluetooth3

data class RadarThreats(
    val id: Int,
    @JvmField val threats: List<RadarThreat>,
    val threatLevel: SignalLevel
) {
    constructor(id: Int, threats: List<RadarThreat>) : this(id, threats, SignalLevel.NO)

    init {
        val maxSpeed = threats.takeIf { it.isNotEmpty() }?.maxOf { it.speed }
    }
}
