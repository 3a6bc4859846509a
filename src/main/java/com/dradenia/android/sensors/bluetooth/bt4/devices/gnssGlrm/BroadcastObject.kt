/*
 * Defines a closed set of broadcast message types, so a `when` over BroadcastObject can cover
 * every case without an else branch. Only the satellite variant holds an array, so only it
 * overrides equals and hashCode.
 */
package com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm

sealed class BroadcastObject {
    data class SatelliteInfoObject(
        val sat: Array<SatelliteInfo>
    ) : BroadcastObject() {
        /**
         * Data class equality on an array compares references; contentEquals makes two objects
         * with equal elements equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SatelliteInfoObject) return false
            return sat.contentEquals(other.sat)
        }

        /**
         * Matches contentEquals, so equal objects hash alike in sets and maps.
         */
        override fun hashCode(): Int {
            return sat.contentHashCode()
        }
    }

    data class PositionObject(
        val pos: Position,
        val acc: Accuracy,
        val vel: Velocity,
        val dop: Dop,
        val time: Double,
        val sol: Int,
        val pos_mod: Int,
        val dage: Double,
        val sat: Satellites,
    ) : BroadcastObject() {
    }

    data class TiltCompensatedPositionObject(
        val pos: Position,
        val acc: Accuracy,
        val tilt_angle: Float,
        val azimuth_angle: Float,
    ) : BroadcastObject() {

    }

    data class TiltCompensationStatusObject(
        val status: Int,
        val progress: Int,
    ) : BroadcastObject() {

    }
}
