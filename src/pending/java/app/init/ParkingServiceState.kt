package app.init

import com.dradenia.locus.basic.features.parking.ParkingService
import locus.api.objects.extra.Location

// The names InitTask uses when it restores the stored parking; they forward to the statics in
// ParkingService's companion, which ParkingActivity and the service read.

/** Id of the location source option (LocationSourceOptions), held in [ParkingService.locSource]. */
var ParkingService.Companion.parkingSource: String
    get() = locSource
    set(value) {
        locSource = value
    }

/** The parking location, held in [ParkingService.location]. */
var ParkingService.Companion.parkingLocation: Location?
    get() = location
    set(value) {
        location = value
    }

/** Start of the parking in ms, held in [ParkingService.startTime]. */
var ParkingService.Companion.parkingStartTime: Long
    get() = startTime
    set(value) {
        startTime = value
    }

/** End of the paid parking in ms (0 when unset), held in [ParkingService.endTime]. */
var ParkingService.Companion.parkingEndTime: Long
    get() = endTime
    set(value) {
        endTime = value
    }
