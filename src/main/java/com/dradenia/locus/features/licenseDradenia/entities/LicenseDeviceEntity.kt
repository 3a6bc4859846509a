package com.dradenia.locus.features.licenseDradenia.entities

/**
 * Device record for a license; unassigned fields keep defaults: empty strings, flavor -1, time 0.
 */
class LicenseDeviceEntity {

    // identifier
    var id = ""
    // full license key (code + user data)
    var licenseKey = ""
    // flavor (Lite/Full)
    var flavor = -1
    // identifier of device
    var deviceId = ""
    // specification of device
    var deviceSpec = ""
    // last time usage
    var lastUsageTime = 0L

    override fun toString() = "CheckDeviceEntity [id: $id, licenseKey: $licenseKey, flavor: $flavor, " +
            "deviceId: $deviceId, deviceSpec: $deviceSpec, lastUsageTime: $lastUsageTime]"
}
