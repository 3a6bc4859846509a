package com.dradenia.locus.features.licenseDradenia.entities

/**
 * License record. Unlike the device entities, flavor is a String here. validFrom and validTill
 * default to 0, with separate validFromDefined and validTillDefined flags beside them.
 */
class LicenseEntity {

    // identifier
    var id = ""
    // license type
    var licenseType = ""
    // flavor (Lite/Full)
    var flavor = ""
    // time unit for counting number of time units
    var timeUnit = ""
    // number of time units the time period should be
    var numOfTimeUnits = 0
    // number of devices
    var numDevices: Int = 0
    // validity start
    var validFrom = 0L
    // validity expiration
    var validTill = 0L
    // description
    var description = ""
    // registration date
    var registrationDate = 0L
    // creation time
    var created = 0L
    // expiration date defined
    var validTillDefined = false
    // start date defined
    var validFromDefined = false
    // true if license is activated
    var activated = false

    override fun toString() = "LicenseEntity [id: $id, licenseType: $licenseType, flavor: $flavor, " +
            "numDevices: $numDevices, timeUnit ${timeUnit}, numOfTimeUnits: $numOfTimeUnits, " +
            "validFrom: $validFrom, validTill: $validTill, " +
            "description: $description, registrationDate: $registrationDate, created: $created, " +
            "validTillDefined: $validTillDefined, validFromDefined: $validFromDefined, " +
            "activated: $activated]"
}
