/*
 * Records one track as locations arrive. The constructor picks a tag and resolves three cache
 * files; when an unfinished recording exists it rebuilds the track from them, and otherwise it
 * deletes them. addLocation3 first looks for a pause or a running recording that seems forgotten,
 * and may wake the screen, show a toast and speak a warning. It then filters each location by
 * recording state, early fixes, precision values, provider, step distance or time, accuracy and
 * movement before handing it to the writer. Accepted locations are buffered and appended to the
 * locations file in batches, and waypoints rewrite their file whole, so a restart can recover
 * both.
 */
package app.track5

import app.ads.AppHelpers

import location.source.ReplayLocationSource

import app.maps.MapFeatures

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert

import app.layout.compose.DispatchLambda

import app.common.AppUtils

import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils

import app.backup4.BackupActionLambda2 as ActionCallback

import app.backup4.BackupActionLambda2

import app.picker.StoragePaths

import app.hash.HashUtils

import zc.ListFactory
import app.trackedit.TrackSessions as TrackHelpers

import app.locus.background.PaidStorage

import app.track2.ElmeVio

import kotlin.collections.lastOrNull
import app.locus.util2.LocusUtils

import geometry.LocationUtils

import altitude.GnssSourceManager
import altitude.LocationTracker

import device.NavigationMode

import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration

import app.sound.SoundPlayer

import app.files2.FileUtils

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

import app.track4.TrackUtils2

import app.system.AndroidVersion

import app.storage.ObjectFactory

import java.io.File
import java.util.ArrayList

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

class TrackRecorder(track: Track) {

    val track: Track
    val trackWriter: ElmeVio

    /**
     * Locations accepted but not yet on disk; flushLocations encodes them, clears this list and
     * then writes the bytes.
     */
    private val pendingLocations = ArrayList<Location>()

    val locationsFile: File
    val breaksFile: File
    private val waypointsFile: File

    /**
     * Time of the last batch write; starting at 0 makes the time test pass at once, so the first
     * write needs only six pending locations.
     */
    private var lastWriteTime: Long = 0
    /**
     * Set when the pause warning fires and reset to 0 once a location is stored, so each warning
     * shows at most once between stored locations; pendingNotifiedTime works the same way for the
     * pending-recording warning.
     */
    private var pauseNotifiedTime: Long = 0
    private var pendingNotifiedTime: Long = 0

    /**
     * Difference between System.currentTimeMillis() and the Y of the last location that passed the
     * early-fix and precision checks, set even when that location is rejected later.
     */
    var locationAge: Long = 0

    /**
     * Movement state kept across calls with hysteresis: it turns true at a value of 0.5 or more
     * from l() and turns false only below 0.25.
     */
    var moving = false

    init {

        // store reference
        this.track = track

        // create track writer and load eventual track entities ( recovery mode )
        this.trackWriter = TrackHelpers.createTrackSession(track, null)

        // assign tag to location
        var tag: Int
        // The first matching preference wins: high accuracy gives 2, otherwise a nonzero location
        // filter gives 3, otherwise Android 12 or newer gives 5, else 10; TrackSaveTask applies
        // the same ladder to the saved track.
        tag = if (Prefs.getHighAccuracyPref().value) {
            2
        } else if (Prefs.gpsLocationFilter.getInt() != 0) {
            3
        } else if (AndroidVersion.isAndroid12OrNewer) {
            5
        } else {
            10
        }
        AppHelpers.setTrackTag(tag, this.trackWriter.track)

        // get all used files
        locationsFile = TrackRecordRecovery.getTrackFile()
        // The breaks file sits in a cache directory that is created here if needed, and its name
        // is built from the tracking state id with a fixed prefix and suffix.
        val parentDir = AppUtils.getDirCache2(StoragePaths.TRACK_RECORD_CACHE)
        FileUtils.ensureDirectory(parentDir)
        breaksFile = File(parentDir, HashUtils.buildFileName(
            MapFeatures.getTrackingState().id, "track_breaks_", ".lb"))
        waypointsFile = TrackRecordRecovery.getTrackWptsFile()

        // check if we need to read old points
        if (TrackRecordRecovery.existsUnfinishedTrack()) {

            // read line breaks
            val bTrackBreaks: ByteArray? = FileUtils.loadBytes3(-1, breaksFile)
            if (bTrackBreaks != null) {
                track.B(bTrackBreaks)
            }

            // read locations
            val points = ArrayList<Location>()
            // Locations are stored back to back with no count, so reading loops until the reader
            // runs past the buffer; any other failure still keeps the locations read before it,
            // because G0 is assigned after the try.
            try {
                val bLocations: ByteArray? = FileUtils.loadBytes3(-1, locationsFile)
                if (bLocations != null && bLocations.size != 0) {
                    val reader = DataReaderBigEndian(bLocations)
                    while (true) {
                        val loc = ObjectFactory.read(Location::class.java, reader) as Location
                        points.add(loc)
                    }
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                // do nothing, this is EOF
            } catch (e: Exception) {
                logE(e, LogCategory.CORE, "readLocations($locationsFile)")
            }
            track.G0 = points

            // read waypoints
            try {
                // Waypoints are one list that addWaypoint3 writes whole; a decoding failure is
                // logged and skips replaceTrackPoints.
                val bPoints: ByteArray? = FileUtils.loadBytes3(-1, waypointsFile)
                if (bPoints != null && bPoints.size != 0) {
                    val points = ObjectFactory.readList(Point::class.java, bPoints)
                    TrackHelpers.replaceTrackPoints(trackWriter, points)
                }
            } catch (e: Exception) {
                logE(e, LogCategory.CORE, "problem with decoding waypoints!")
            }

            // update
            if (track.G0.size > 0) {
                // With at least one recovered location, c takes the Y of the first element before
                // refreshStats2 runs on the writer.
                track.c = track.A(0).Y
            }
            trackWriter.refreshStats2()
        } else {
            // delete old files
            deleteStoredFiles()
        }

        // store some other parameters
        val newTrack = track
        // These values hold only while recording: TrackSaveTask sets Z to false, b to the chosen
        // name and f to the chosen style before saving. If date formatting returns null, b becomes
        // an empty string.
        newTrack.Z = true
        newTrack.a = 999899899L
        newTrack.b = FormatUtils.formatDateTimeUtc(timeFormat = "yyyy-MM-dd HH:mm") ?: ""
        newTrack.f = null
    }

    /**
     * Try to add a new location to the end of the track.
     *
     * @param location location to add
     * @param forced true to skip the check on count of received locations
     * @return `true` if location was added
     */
    fun addLocation3(location: Location, forced: Boolean): Boolean {
        // Replayed locations get a profile copy with no minimum step distance and with moving-only
        // recording off, so neither distance nor the moving state rejects them below.
        var profile = RecordingController.getProfile()
        if (GnssSourceManager.currentSource is ReplayLocationSource) {
            profile = profile.copy(minStepDist = 0.0f, isRecordMovingOnly = false)
        }

        // check for recording errors if needed
        if (profile.notifyDetectedInvalidPause &&
            RecordingController.isRecording && RecordingController.isPaused) {
            // This check runs before the active-state check so the warning can appear while
            // paused. Once a warning has been shown, later detections are only logged until a
            // location is stored.
            if (pauseNotifiedTime > 0) {
                logD("checkInvalidPauseMode(), probably incorrect pause, but already notified", LogCategory.CORE)
            } else {
                val lastLocation = track.G0.lastOrNull() as Location?
                if (lastLocation == null) {
                    // nothing to compare
                } else {

                    val timeDiff = location.Y - lastLocation.Y
                    val distDiff = LocationUtils.computeDistance(lastLocation, location)
                    val moving = LocationTracker.getSpeedThreshold() > 0.5f
                    val timeMin: Long = RecordingController.getProfile().minStepTime * 1000L
                    val distMin: Float = RecordingController.getProfile().minStepDist

                    logD(category = LogCategory.CORE) { "checkInvalidPauseMode(), timeDiff: $timeDiff ($timeMin)," +
                        " distDiff: $distDiff ($distMin), moving: $moving" }

                    // we correctly detected all parameters, we can show notification
                    if (timeDiff > timeMin + 5 * 60 * 1000 && distDiff > distMin + 50 && moving) {
                        // The thresholds come from the controller's profile, not the replay copy.
                        // Example: minStepTime 1 and minStepDist 5 need a Y gap above 301,000, a
                        // distance above 55 and a speed threshold above 0.5 before warning.
                        pauseNotifiedTime = System.currentTimeMillis()

                        // show notification
                        showNotification(R.string.track_rec_invalid_pause_detected, R.drawable.ic_play,
                            BackupActionLambda2(5))
                    }
                }
            }
        }
        // Uses the same inputs as the pause check, but needs a Y gap only 2 minutes above the
        // minimum, a distance below the minimum and no movement. Example: minStepTime 1,
        // minStepDist 5: a gap above 121,000, under 5 and a threshold at or below 0.5.
        if (profile.notifyDetectedPendingRec &&
            RecordingController.isRecording && !RecordingController.isPaused) {
            if (pendingNotifiedTime > 0) {
                logD("checkPendingRecordingMode(), probably pending recording, but already notified", LogCategory.CORE)
            } else {
                val lastLocation = track.G0.lastOrNull() as Location?
                if (lastLocation == null) {
                    // nothing to compare
                } else {

                    val timeDiff = location.Y - lastLocation.Y
                    val distDiff = LocationUtils.computeDistance(lastLocation, location)
                    val moving = LocationTracker.getSpeedThreshold() > 0.5f
                    val timeMin: Long = RecordingController.getProfile().minStepTime * 1000L
                    val distMin: Float = RecordingController.getProfile().minStepDist

                    logD(category = LogCategory.CORE) { "checkPendingRecordingMode(), timeDiff: $timeDiff ($timeMin)," +
                        " distDiff: $distDiff ($distMin), moving: $moving" }

                    // we correctly detected all parameters, we can show notification
                    if (timeDiff > timeMin + 2 * 60 * 1000 && distDiff < distMin && !moving) {
                        pendingNotifiedTime = System.currentTimeMillis()

                        // show notification
                        showNotification(R.string.track_rec_pending_recording_detected, R.drawable.ic_stop,
                            BackupActionLambda2(4))
                    }
                }
            }
        }

        // check active state
        if (!RecordingController.isRecording || RecordingController.isPaused) {
            // The warnings above may fire in any state, but locations are stored only while
            // recording and not paused.
            return false
        }

        // lock for thread save processing
        synchronized("TrackRecordingService") {

            // check if we can accept this point ( based on accuracy and GPS loosing )
            if (!forced && GnssSourceManager.currentSource.receivedCount <= 10) {
                // Unless forced, the first ten locations from the current source are dropped while
                // auto-off sleep is not active: receivedCount 10 is rejected, 11 passes.
                val autoOff = Prefs.gpsAutoOff
                if (!autoOff.isSleepActive) {
                    logW(category = LogCategory.CORE) { "addLocation($location, false), discarded, received: ${GnssSourceManager.currentSource.receivedCount}, autoOff: ${autoOff.isSleepActive}" }
                    return false
                }
            }

            // check limits on dilution of precision
            val hdop = location.e(52)
            // A missing value at 52 or 53 counts as 0 and passes; only values above 10 reject the
            // location.
            if ((hdop ?: 0f) > 10.0f) {
                logW(category = LogCategory.CORE) { "addLocation($location, $forced), invalid or too high HDOP ${location.e(52)}, ignoring" }
                return false
            }
            val vdop = location.e(53)
            if ((vdop ?: 0f) > 10.0f) {
                logW(category = LogCategory.CORE) { "addLocation($location, $forced), invalid or too high VDOP ${location.e(53)}, ignoring" }
                return false
            }

            // check position and simple parameters of created location
            LocusUtils.getDataStore().getTrackMenuHandler()
            locationAge = System.currentTimeMillis() - location.Y

            // The string at key 9, which the log calls the provider, must be gps, or network when
            // the profile also records cell ids; case is ignored and any other or missing value is
            // rejected.
            if (!(("gps".equals(location.j(9), ignoreCase = true) ||
                "network".equals(location.j(9), ignoreCase = true) && profile.isRecordCellIdAlso))) {
                logW(category = LogCategory.CORE) { "addLocation($location, $forced), attempt to add invalid point, wrong provider" }
                return false
            }
            if (location.Y == 0L) {
                logW(category = LogCategory.CORE) { "addLocation($location, $forced), attempt to add invalid point, wrong time" }
                return false
            }

            // compare with the last stored location
            if (trackWriter.track.G0.size > 0) {

                // Only a track that already has a location reaches this block; the first location
                // skips the step, accuracy and moving filters and leaves the moving state as it
                // was.
                val lastLoc = trackWriter.track.G0.last() as Location

                // get distDiff in meters and time (seconds)
                val distDiff = LocationUtils.computeDistance(location, lastLoc).toFloat()
                val timeDiff = (location.Y - lastLoc.Y) * 1.0 / 1000.0

                // change status of moving
                val speed = location.l() ?: 0.0f
                // Between 0.25 and 0.5 the state is kept: at 0.4 a moving track stays moving and a
                // stopped one stays stopped.
                if (moving) {
                    if (speed < 0.25f) {
                        moving = false
                    }
                } else {
                    if (speed >= 0.5f) {
                        moving = true
                    }
                }

                // check filter condition if point should be added
                when (profile.conditions) {
                    // Condition 0 needs both thresholds, 1 needs either, and any other value
                    // rejects every location after the first. Example: minStepDist 10, minStepTime
                    // 5, distDiff 12, timeDiff 3: condition 0 rejects it, condition 1 accepts it.
                    0 -> {
                        if (!(distDiff >= profile.minStepDist && timeDiff >= profile.minStepTime)) {
                            return false
                        }
                    }
                    1 -> {
                        if (!(distDiff >= profile.minStepDist || timeDiff >= profile.minStepTime)) {
                            return false
                        }
                    }
                    else -> return false
                }

                // some more restrictions
                if ((location.e(13) ?: 0f) > profile.maxAccuracy ||
                    profile.isRecordMovingOnly && !moving) {
                    // A missing value at 13 counts as 0; with isRecordMovingOnly set, points are
                    // kept only while the hysteresis above reports moving.
                    return false
                }
            }

            // set correct activity flag
            trackWriter.track.K0 = profile.activityType

            // everything is okay, let's try to really add point
            return trackWriter.addPoint5(location, forced)
                .also {
                    // Only a point the writer accepts updates the controller figures, reaches the
                    // disk buffer, records the store time, beeps and re-arms both warnings.
                    if (it) {
                        // the recording's time, length and points, as the panel, the notification
                        // and the dashboard show them
                        RecordingController.startTime = track.L0.f
                        RecordingController.threshold = track.L0.d.toDouble()
                        RecordingController.interval = track.G0.size
                        flushLocations(location, false)
                        PaidStorage.sec.putPref(System.currentTimeMillis(),
                            "KEY_L_TRACK_REC_LAST_STORED_LOCATION")
                        if (PrefsExpert.trackRecBeep.value) {
                            SoundPlayer.play(R.raw.sound_beep_02, 1)
                        }
                        pauseNotifiedTime = 0L
                        pendingNotifiedTime = 0L
                    }
                }
        }
    }

    /**
     * Adds a waypoint with no recording-state check, then rewrites the whole waypoint list to its
     * file so the constructor can restore it; null or invalid points are logged and ignored.
     */
    fun addWaypoint3(point: Point?) {

        // check point
        if (point == null || !LocationUtils.isValid(point.G0)) {
            logW(category = LogCategory.CORE) { "addWaypoint($point), invalid waypoint" }
            return
        }

        // add directly
        trackWriter.insertPoint(point, false, false)
        TrackUtils2.updatePointIndexes(trackWriter.track)

        // write all waypoints to file
        FileUtils.saveBytes3(ObjectFactory.toBytes(track.I0), waypointsFile, false)
    }

    /**
     * Removes all three recovery files. The constructor calls it when no unfinished recording
     * exists, so a new recording does not append to stale data, and TrackSaveTask calls it after a
     * discard or a save that ends the service.
     */
    fun deleteStoredFiles() {
        FileUtils.deleteQuietly3(locationsFile, true)
        FileUtils.deleteQuietly3(breaksFile, true)
        FileUtils.deleteQuietly3(waypointsFile, true)
    }

    /**
     * Appends the given location, if any, to the buffer. It writes when the buffer holds more than
     * 30, more than 5 with over a minute since the last write, or any when forced. Example: 6
     * pending after 70 s writes; 20 pending after 30 s waits.
     */
    fun flushLocations(location: Location?, force: Boolean) {
        if (location != null) {
            pendingLocations.add(location)
        }
        val diffTime = System.currentTimeMillis() - lastWriteTime
        if ((pendingLocations.size > 30 || pendingLocations.size > 5 && diffTime > 1 * 60 * 1000 || force)
            && pendingLocations.size != 0) {
            try {
                val writer = DataWriterBigEndian()
                for (loc in pendingLocations) {
                    loc.write(writer)
                }
                val buffer = writer.toByteArray()

                pendingLocations.clear()
                // Passes true here, while waypoints pass false and rewrite their whole list; the
                // constructor reads this file as consecutive records. On any exception the error
                // is logged and lastWriteTime stays unchanged.
                FileUtils.saveBytes3(buffer, locationsFile, true)
                lastWriteTime = System.currentTimeMillis()
            } catch (e: Exception) {
                logE(e, LogCategory.CORE, "writeLocations($location, $force)")
            }
        }
    }

    /**
     * Wakes the screen using the current activity, shows the toast with its action only over a
     * fallback activity that is not finishing, and speaks the message in every case.
     */
    private fun showNotification(messageId: Int, iconId: Int?, action: ActionCallback) {
        ListFactory.getScreenManager().turnScreenOn2(
            AppContextHolder.currentActivity, NavigationMode.DEFAULT)

        // show toast only over a running activity
        val activity = AppContextHolder.fallbackActivity?.takeIf { !it.isFinishing }
        if (activity != null) {
            ToastBuilder(MessageType.INFO_TOP, ToastDuration.MEDIUM)
                .also { DispatchLambda(activity, messageId, iconId, action, 6).invoke(it) }
                .show(0L)
        }

        SoundPlayer.speakText(ResourceUtils.getString(messageId))
    }

}
