/*
 * Saves or discards the recording of a TrackRecordingService as a background task. visit marks the
 * service as saving and runs saveTrack under the same interned string lock that
 * TrackRecorder.addLocation3 takes, so no location is added mid-save. finish then deletes the
 * recovery files, closes the drawer and stops the service when destroy is set and the save
 * succeeded, and it clears the saving flag in any case. saveTrack flushes pending locations,
 * prepares the live track or a copy, stores it through the track menu handler and reports failures
 * to the user. The top-level factory fills missing stop-intent values before calling the
 * constructor.
 */
package app.track5

import app.ads.AppHelpers

import android.database.sqlite.SQLiteFullException
import android.text.TextUtils

import app.map.util.LocusUtils as GeoDataUtils

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import com.dradenia.locus.settings.Prefs

import app.context.AppContextHolder
import app.context.ResourceUtils

import app.dialog2.StartTestFailedDialog

import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration

import app.device2.ActionHandler

import org.greenrobot.eventbus.EventBus

import app.events3.FlaggedId
import app.events3.TrackDeleteEvent

import app.trackedit.TrackSessions as TrackHelpers

import app.locus.util2.LocusUtils

import app.map.action.MapContent

import app.progress.TaskContext

import app.track4.TrackUtils2

import geometry.model.TreeVisitor

import app.system.AndroidVersion

import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle

import weltatra.android.locus.R

internal class TrackSaveTask(
    private val service: TrackRecordingService,
    private val saveTrack: Boolean,
    private val destroy: Boolean,
    private val trackName: String,
    private val trackDescription: String,
    private val trackStyle: GeoDataStyle,
    private val trackFlag: Boolean,
    private val trackCategory: Int,
    private val folderName: String,
    private val replaceExisting: Boolean
) : TreeVisitor(4) {

    /**
     * Result of saveTrack, read by finish; it stays false if visit never ran.
     */
    private var saved: Boolean = false

    override fun visit(taskContext: TaskContext) {

        // store that we are saving data
        service.trackSaveInProgress = true

        // save track data
        synchronized("TrackRecordingService") { saved = saveTrack() }
    }

    override fun finish() {
        logD(category = LogCategory.CORE) { "onPostExecute(), destroy: $destroy, result: $saved, app: ${AppContextHolder.app }" }

        // destroy task if required
        if (destroy && saved) {
            // A failed save with destroy keeps the files and the service running, so the recorded
            // data remains on disk.
            service.recorder.deleteStoredFiles()
            AppContextHolder.fallbackActivity?.closeDrawerIfOpen()
            service.stopSelf()
        }

        // store to service
        service.trackSaveInProgress = false
    }

    private fun saveTrack(): Boolean {
        // The finally block repaints the map on every path, including the early returns, so it
        // redraws after a discard, a save or a failure.
        try {
            val rec = service.recorder
            // Discarding returns true, so finish stops the service when destroy is set.
            if (!saveTrack) {

                // just delete track recording
                rec.deleteStoredFiles()
                EventBus.getDefault().post(TrackDeleteEvent())
                return true
            }
            // write all data to disk
            rec.flushLocations(null, true)

            // check for data
            val file = rec.locationsFile
            val track: Track
            // Pending locations were flushed with force just above, so this check sees them all; a
            // missing or empty file returns false and finish keeps the service running.
            if (!file.exists() || file.length() <= 0) {
                logE(category = LogCategory.CORE) { "doBackgroundTask(), no track data saved" }
                return false
            }
            // Ending the recording saves the live track; otherwise a copy is saved so the
            // recording continues on the unchanged original.
            if (destroy) {
                track = TrackRecordingService.currentTrack!!
            } else {
                track = TrackUtils2.copyTrack(TrackRecordingService.currentTrack!!, true, LocusUtils.getNetworkTime(), 1)!!
            }
            // set parameters alternations
            track.Z = false
            // These replace the values the TrackRecorder constructor set: Z goes back to false, b
            // takes the chosen name and f the chosen style, while d gets the current time.
            GeoDataUtils.setGeoDataByte(track, 70)
            track.b = trackName
            if (!TextUtils.isEmpty(trackDescription)) {
                track.a(30, trackDescription)
            }
            track.f = trackStyle
            track.J0 = trackFlag
            track.K0 = trackCategory
            track.d = System.currentTimeMillis()

            // assign correct tags to track ( if needed )
            AppHelpers.setTrackTag(
                if (Prefs.getHighAccuracyPref().value) 2
                else if (Prefs.gpsLocationFilter.getInt() != 0) 3
                else if (AndroidVersion.isAndroid12OrNewer) 5
                else 10,
                track)
            TrackHelpers.createTrackSession(track, ActionHandler(27))

            // save track
            val ts = LocusUtils.getDataStore()
            val success = ts.getTrackMenuHandler().handleTrack(service, track, folderName, this.destroy, this.replaceExisting)
            logD(category = LogCategory.CORE) { "doBackgroundTask(), save done: $success" }
            // Only a successful save posts FlaggedId with the track's a and the destroy flag.
            if (success) {
                EventBus.getDefault().post(FlaggedId(track.a, this.destroy))
            }
            return success

        } catch (e: Exception) {
            // A full database shows the failure dialog over a current activity, or the generic
            // save-failure toast when there is none; every other exception shows that toast.
            // Either way false is returned, so finish keeps the service alive.
            logE("doBackgroundTask()", LogCategory.CORE, e); if (e is SQLiteFullException) {
                val ca = AppContextHolder.currentActivity
                if (ca != null) {
                    StartTestFailedDialog.showTestFailed(ca)
                } else {
                    val toast = ToastBuilder(
                        MessageType.WARNING,
                        ToastDuration.SHORT
                    )
                    toast.text = ResourceUtils.getString(R.string.unknown_problem_with_track_save)
                    toast.show(0L)
                }
            } else {
                val toast = ToastBuilder(
                    MessageType.WARNING,
                    ToastDuration.SHORT
                )
                toast.text = ResourceUtils.getString(R.string.unknown_problem_with_track_save)
                toast.show(0L)
            }; return false
        } finally {

            // set force redraw for MapView
            (MapContent.currentInstance ?: LocusUtils.getMapState()).repaintView()
        }

    }

}

/**
 * The form the service calls with the values of its stop intent, each of which may be missing:
 * a missing name keeps the recorded track's name, a missing description adds none, a missing
 * style takes the record profile's line style and missing extra data hands an empty text on.
 * (A constructor overload can't take these: String? and String share one JVM signature.)
 */
internal fun TrackSaveTask(
    service: TrackRecordingService, saveTrack: Boolean, destroy: Boolean,
    trackName: String?, trackDescription: String?, trackStyle: GeoDataStyle?,
    trackFlag: Boolean, trackCategory: Int, folderName: String?, replaceExisting: Boolean
): TrackSaveTask = TrackSaveTask(
    service, saveTrack, destroy,
    trackName ?: TrackRecordingService.currentTrack?.name ?: "",
    trackDescription ?: "",
    trackStyle ?: RecordingController.getProfile().lineStyle,
    trackFlag, trackCategory, folderName ?: "", replaceExisting
)
