/*
 * Groups a response status with license, device and trial records; every field starts null, so
 * callers must check before use.
 */
package com.dradenia.locus.features.licenseDradenia.entities

class ResponseEntity {

    var responseStatus: ResponseStatusEntity? = null
    var licenseEntity: LicenseEntity? = null
    var licenseDeviceEntity: LicenseDeviceEntity? = null
    var licenseDeviceTrialEntity: LicenseDeviceTrialEntity? = null

    /**
     * Nested entities print through their own toString, or as null.
     */
    override fun toString() = "ResponseEntity [responseStatus: $responseStatus, " +
            "licenseEntity: $licenseEntity, licenseDeviceEntity: $licenseDeviceEntity, " +
            "licenseDeviceTrialEntity: $licenseDeviceTrialEntity]"
}
