package app.parking

import android.content.Context
import app.files2.FileUtils
import app.init.ParkingRestore
import com.dradenia.locus.basic.features.parking.ParkingService
import locus.api.objects.extra.Location
import locus.api.utils.DataWriterBigEndian

/**
 * Starts a parking from the parking screen (ParkingClickListener kind 0, its "set" button).
 */
object ParkingScheduler {

    /** Version of the stored parking; InitTask reads the location source only from version 2 on. */
    private const val VERSION = 2

    /**
     * Starts the parking at [location] (picked from the location source [sourceId]), named [name],
     * with the user's [description] and, with [hasPhoto], the photo taken on the parking screen
     * (ParkingActivity.PHOTO_FILE_PATH). It runs from [startTime] to [endTime] (epoch
     * milliseconds); the alarm before the end is on when the user set a time after the start.
     *
     * The parking is stored in [ParkingRestore.getParkingFile] in the form InitTask reads at the
     * next app start, and handed to [ParkingService] ([ParkingRestore.restoreParking], which
     * starts the service that shows the parking point and runs the alarms). A parking without a
     * location is not started.
     */
    @JvmStatic
    fun scheduleParking(
        context: Context,
        sourceId: String?,
        name: String?,
        location: Location?,
        description: String?,
        hasPhoto: Boolean,
        startTime: Long,
        endTime: Long
    ) {
        if (location == null) {
            return
        }
        val source = sourceId ?: ""
        val alarmEnabled = endTime > startTime

        // The fields in the order InitTask reads them after the version and the block size.
        val body = DataWriterBigEndian()
        body.writeString(name)
        location.write(body)
        body.writeString(description)
        body.writeBoolean(alarmEnabled)
        body.writeLong(startTime)
        body.writeLong(endTime)
        body.writeString(source)
        val bytes = body.toByteArray()
        val data = DataWriterBigEndian()
        data.writeInt(VERSION)
        data.writeInt(bytes.size)
        data.write(bytes)
        FileUtils.saveBytes3(data.toByteArray(), ParkingRestore.getParkingFile(), false)

        ParkingRestore.restoreParking(
            context, source, name, location, description, alarmEnabled, startTime, endTime
        )
        // The service reads the flag when it handles the start, after this call returns; a
        // photo file left from an earlier parking is not attached to this one.
        ParkingService.hasPhoto = hasPhoto
    }
}
