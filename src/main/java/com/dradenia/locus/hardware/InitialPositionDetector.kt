/*
 * Groups an IP address with its country code and coordinates.
 */
package com.dradenia.locus.hardware

class InitialPositionDetector {

    data class IpInfo(
        val ipAddress: String,
        val countryCode: String,
        val longitude: Double,
        val latitude: Double
    )
}
