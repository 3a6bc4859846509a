package app.geocache4

import android.os.Bundle
import android.util.Base64

import androidx.lifecycle.viewModelScope

import app.dialog.EventViewModel

import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheLogDto
import com.dradenia.android.library.geocaching.data.network.model.GcImageToUploadDto
import com.dradenia.android.library.geocaching.data.network.model.GcLogDraftDto
import com.dradenia.android.library.geocaching.data.network.model.GcTrackableDto
import com.dradenia.android.library.geocaching.data.network.model.GcTypeDto
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import resources.getStringRes

import org.greenrobot.eventbus.EventBus as EventDispatcher

import o.FieldNotesManager

import geocaching.auth.GeocachingErrorHandler

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import locus.api.android.features.geocaching.fieldNotes.FieldNote

import logs.LogPublisher

import logtext.LogTextFormatter

import mapping.StringUtils

import weltatra.android.locus.R

import app.form.UiStateHolder

import promote.LogDraftPromoter

import app.resource.BackupError
import app.resource.BackupSuccess
import app.resource.ResourceError

import locus.api.utils.DataReaderBigEndian

import app.events2.TrackableArray
import app.form.showLoading
import app.form.setError

/**
 * ViewModel that uploads stored field notes and trackable logs. Every network call here blocks on
 * execute(), so these methods must run off the main thread.
 */
class FieldNotePublisher(arguments: Bundle?) : EventViewModel() {

    val arguments = arguments
    val progress = UiStateHolder()

    /**
     * User's trackables, loaded after all trackable logs are published.
     */
    var trackables: Array<GcTrackableDto>? = null
    /**
     * Delay between requests.
     */
    var delayMillis: Long = 0
    /**
     * Request code.
     */
    val requestCode: Int = arguments?.getInt("requestCode") ?: -1
    /**
     * Publish mode.
     */
    val mode = arguments?.getInt("mode") ?: 1
    /**
     * Storage for existing field notes.
     */
    val fieldNotes = ArrayList<FieldNote>()
    /**
     * Set if field notes should be published as geocache logs instead of log drafts.
     */
    val promote = arguments?.getBoolean("promote") ?: false

    /**
     * Notes are gathered from two sources, stored IDs and a serialized list, and both are
     * appended. A note passed both ways is listed twice.
     */
    init {
        // get field notes from IDs
        arguments?.getLongArray("fieldNotesId")?.forEach {
            // An ID with no stored note is skipped. return@forEach ends only this iteration, not
            // the loop.
            this.fieldNotes.add(
                fieldnotes.getFieldNote(it) ?: return@forEach
            )
        }

        // "Parse" passed list of field notes
        val notes = arguments?.getByteArray("fieldNotes")
            ?.let { DataReaderBigEndian(it).readListStorable(FieldNote::class.java) }
        if (notes != null) {
            this.fieldNotes.addAll(notes)
        }

        // set delay between requests, longer in case of large amount of data
        delayMillis = if (fieldNotes.size < 5) {
            100L
        } else {
            2000L
        }
    }

    /**
     * Loads the current user's trackables (first 50) into [trackables] and posts them as a
     * [TrackableArray].
     * @return <code>true</code> when they were loaded; on failure the error goes to [progress]
     */
    fun loadUsersTrackables(): Boolean {
        // read current user's trackables
        val rsp1 = GeocachingErrorHandler.api().getTrackables(
            1, GcTrackableDto.getVars,
            0,
            50,
        ).execute()
        // On success the trackables are kept and broadcast to listeners. On failure the error goes
        // to the progress holder and nothing is posted.
        if (rsp1.isSuccessful) {
            trackables = rsp1.body()!!.toTypedArray()
            EventDispatcher.getDefault().post(TrackableArray(trackables!!))
            return true
        } else {
            progress.setError(GeocachingErrorHandler.createFailedResult(rsp1, ""))
            return false
        }
    }

    /**
     * Start publishing.
     */
    fun startPublishing() {
        // setup UI
        progress.showLoading()

        // perform processing
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher because publishing blocks on network calls and on
            // Thread.sleep. ActionCoroutine kind 3 runs the steps of the mode (1: the selected
            // field notes, then the trackable logs; 2: the inventory or the trackable logs; 3: the
            // trackable logs; 4: the inventory) and ends with the result in progress.
            try {
                app.geocaching.ActionCoroutine(3, this@FieldNotePublisher, null).invoke(null)
            } catch (e: java.io.IOException) {
                // no connection or no answer: the dialog shows the network error
                progress.setError(app.net2.HttpUtils.httpResultFromException(e))
            }
        }
    }

    /**
     * Publish single field note into Geocaching.com.
     */
    suspend fun publishCacheLog(
        fieldNote: FieldNote,
    ): Boolean {
        progress.showLoading(message = fieldNote.c)

        // upload new log of cache
        val logId = if (!promote) {
            // Without promote the note becomes a log draft. Its images must then go through
            // addLogDraftImage; the promoted branch uses addGeocacheLogImage, so both branches
            // must stay paired.
            val rsp1 = GeocachingErrorHandler.api().createLogDraft(
                GcLogDraftDto(
                    geocacheCode = fieldNote.b,
                    geocacheName = fieldNote.c,
                    geocacheLogType = GcTypeDto(
                        StringUtils.getLogType(fieldNote).gcApiId,
                    ),
                    loggedDate = fieldNote.f,
                    note = LogTextFormatter.format(fieldNote.e, fieldNote.b),
                    imageCount = fieldNote.Z.size,
                    useFavoritePoint = fieldNote.X,
                ),
            ).execute()
            if (!rsp1.isSuccessful) {
                progress.setError(GeocachingErrorHandler.createFailedResult(rsp1, fieldNote.c))
                return false
            }
            // A successful response without data gives an empty reference code, and that code is
            // still used for the image uploads below.
            rsp1.body()?.referenceCode ?: ""
        } else {
            // With promote the note is published as a geocache log. The result is cast to
            // GcGeocacheLogDto to read its reference code.
            val publisher: LogPublisher = LogDraftPromoter(0)
            when (val result = publisher.publish(fieldNote)) {
                is BackupSuccess -> (result.data as GcGeocacheLogDto).referenceCode
                is BackupError -> {
                    progress.setError(result.error)
                    return false
                }
            }
        }

        // process logs(this is separate call to be able show correct dialog)
        for (image in fieldNote.Z) {
            // check if we have loaded image or not
            val loadedImage = if (image.e == null) {
                // Images without loaded data are read from storage. One that cannot be loaded is
                // logged and skipped, and it does not fail the note.
                fieldnotes.getFieldNoteImage(image.a)
            } else {
                image
            }
            if (loadedImage == null) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(
                        Logger.a(category, null),
                        "publishCacheLog(), unable to load image ${image.a}",
                        null,
                    )
                }
                continue
            }

            // find proper caption for geocaching.com
            val caption = loadedImage.c
                .takeIf { !it.isBlank() }
                ?: "${fieldNote.c} (${fieldNote.b})\nby ${
                    try {
                        @Suppress("SpellCheckingInspection")
                        getStringRes(R.string._app_name)
                    } catch (e: Exception) {
                        val category = LogCategory.f
                        if (category.b.a <= 6) {
                            (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "appName", e)
                        }
                        "App"
                    }
                }"

            // A blank caption is replaced by text built from the note and the app name, with "App"
            // if that lookup throws. Base64.DEFAULT inserts a line break every 76 output
            // characters.
            val upload = GcImageToUploadDto(
                caption,
                Base64.encodeToString(loadedImage.e, Base64.DEFAULT),
            )

            // upload
            val rsp2 = if (promote) {
                GeocachingErrorHandler.api().uploadLogImage(logId, upload).execute()
            } else {
                GeocachingErrorHandler.api().uploadLogDraftImage(logId, upload).execute()
            }
            // The first failed image upload stops this note. Images already sent stay online and
            // the note is not deleted, so publishing it again creates a new log.
            if (!rsp2.isSuccessful) {
                // show error dialog if needed
                progress.setError(GeocachingErrorHandler.createFailedResult(rsp2, ""))
                return false
            }

            // pause between requests
            delay(delayMillis.toDuration(DurationUnit.MILLISECONDS))
        }

        // stored field note was successfully published, delete it
        fieldnotes.deleteFieldNote(fieldNote)
        // The note is removed only after the log and every loadable image succeeded.
        fieldNotes.remove(fieldNote)

        // ok
        return true
    }

    /**
     * Publish all trackables logs from field notes system onto web.
     * @return <code>true</code> if all logs from database is uploaded
     */
    fun publishTrackablesLogs(): Boolean {
        // load all trackables logs from database
        val trackablesLogs = FieldNotesManager.getTrackableLogs()
        // An empty list counts as success: there is nothing to send.
        if (trackablesLogs.isEmpty()) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(
                    Logger.a(category, null),
                    "publishTrackablesLogs(), no logs to publish",
                    null,
                )
            }
            return true
        }

        // update text of progress bar
        progress.showLoading(
            message = getStringRes(R.string.log_trackable),
        )

        // check delay between records
        if (trackablesLogs.size > 15) {
            // More than 15 logs raise the pause to 2000 ms, overriding the value set from the note
            // count.
            delayMillis = 2000
        }

        // process all logs
        for (row in trackablesLogs) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(
                    Logger.a(category, null),
                    "publishTrackablesLogs(), log: ${StringUtils.toTrackableLogDto(row)}",
                    null,
                )
            }
            val rsp = GeocachingErrorHandler.api().createTrackableLog(
                StringUtils.toTrackableLogDto(row),
            ).execute()
            if (!rsp.isSuccessful) {
                val error = GeocachingErrorHandler.createFailedResult(rsp, row.b)
                // A 403 saying the trackable must be held cannot succeed on retry. The log is
                // deleted locally and the loop goes on. Any other failure stops the loop, and the
                // row is attached to the error state.
                if (error.code == 403
                    && error.details
                        ?.contains("Trackable must be held by user in order to visit a geocache")
                        ?: false
                ) {
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(
                            Logger.a(category, null),
                            "publishTrackablesLogs(), log $row discarded, details: " + row.b +
                                ", " + row.f + ", " + row.a + ", " + row.Z,
                            null,
                        )
                    }
                    FieldNotesManager.deleteTrackableLog(row)
                } else {
                    progress.setState(ResourceError(error, row))
                    return false
                }
            } else {
                // mark this log to be deleted
                row.E0 = true
                // The flag is persisted right away, so it survives even if a later row fails and
                // the loop returns early.
                FieldNotesManager.updateTrackableLog(row)
            }

            // pause between requests
            Thread.sleep(delayMillis)
        }

        // ok
        return true
    }

}
