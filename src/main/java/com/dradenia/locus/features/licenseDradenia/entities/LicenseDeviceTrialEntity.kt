package com.dradenia.locus.features.licenseDradenia.entities

/**
 * Trial state for one device; flavor stays -1 and all times stay 0 until assigned.
 */
class LicenseDeviceTrialEntity {

    // identifier
    var id = ""
    // flavor (Lite/Full)
    var flavor = -1
    // identifier of device
    var deviceId = ""
    // specification of device
    var deviceSpec = ""
    // start of trial
    var startTime = 0L
    // expiration date
    var expirationTime = 0L
    // remaining trial in millis
    var remainingTrialMillis = 0L

    override fun toString() = "CheckDeviceEntity [id: $id, flavor: $flavor, deviceId: $deviceId, " +
            "deviceSpec: $deviceSpec, startTime: $startTime, expirationTime: $expirationTime, " +
            "remainingTrialMillis: $remainingTrialMillis]"
}
