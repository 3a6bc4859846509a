package app.init

import android.content.Context
import android.content.Intent
import app.dispatch20.PathUtils
import app.locus.util2.LocusUtils
import app.services.startServiceCompat
import com.dradenia.locus.basic.features.parking.ParkingService
import locus.api.objects.extra.Location
import java.io.File

/**
 * The parking stored over app restarts: its file, and the restore of a read parking into the
 * running parking service (InitTask reads the file at app start).
 */
object ParkingRestore {

    /**
     * File that holds the stored parking, beside the other stored configurations
     * (data/config/ of the app's root directory).
     */
    @JvmStatic
    fun getParkingFile(): File {
        return File(PathUtils.join(LocusUtils.getRootDirectoryPath(), "data/config/parking.lb"))
    }

    /**
     * Hand the read parking to [ParkingService] and start the service, so the parking point and
     * its alarms come back after the app starts again. A parking without a location is not
     * restored.
     */
    @JvmStatic
    fun restoreParking(
        context: Context,
        source: String,
        name: String?,
        location: Location?,
        description: String?,
        alarmEnabled: Boolean,
        startTime: Long,
        endTime: Long
    ) {
        if (location == null) {
            return
        }
        ParkingService.locSource = source
        ParkingService.parkingName = name
        ParkingService.location = location
        ParkingService.parkingDescription = description
        ParkingService.parkingAlarmEnabled = alarmEnabled
        ParkingService.startTime = startTime
        ParkingService.endTime = endTime
        // a photo belongs to the parking only while its file is still there
        ParkingService.hasPhoto = File(
            com.dradenia.locus.basic.features.parking.ParkingActivity.PHOTO_FILE_PATH
        ).exists()
        startServiceCompat(
            context, Intent(context, ParkingService::class.java), true,
            "ParkingRestore" to "restoreParking"
        )
    }
}
