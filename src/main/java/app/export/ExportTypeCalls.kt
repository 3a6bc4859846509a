package app.export

import android.graphics.drawable.Drawable
import app.error.ErrorInfo
import app.export3.TrackExporter
import app.graphics.IconBuilder
import app.sync.services.RunalyzeService
import app.sync.services.RunkeeperService
import app.sync.services.StravaService
import app.toast.Toaster
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import export.ExportSettings
import locus.api.objects.geoData.Track
import oauth.OAuthManager
import java.text.SimpleDateFormat
import java.util.Locale

/*
 * The calls of [ExportType] (the upload targets) under the names it uses, pointed at the members
 * that do the work elsewhere; the upload members of the fitness services' sign-in stand-ins
 * (see their files: nobody is ever signed in there, so nothing is sent).
 */

/** The icon's drawable ([IconBuilder.buildDrawable]). */
internal fun IconBuilder.create(): Drawable = buildDrawable()

/** Opens the exporter of a file export ([FileExport.getFileExport2]). */
internal fun FileExport.createFileExport(
    fName: String,
    settings: ExportSettings,
    existFiles: List<String>
): TrackExporter = getFileExport2(fName, settings, existFiles)

/** Writes one track with the exporter ([FileExport.exportTrack2]). */
internal fun FileExport.Companion.exportTrack(
    track: Track,
    writer: TrackExporter,
    settings: ExportSettings
) = FileExport.exportTrack2(track, writer, settings)

/** True when the result carries no error ([ErrorInfo.isOk]). */
internal fun ErrorInfo.isSuccess(): Boolean = isOk

/** The stored access token ([OAuthManager.getAccessToken]). */
internal val OAuthManager.accessToken: String
    get() = getAccessToken()

/**
 * Runs [action] (an upload) for a signed-in user: with no access token a stored refresh token is
 * tried first; without either nothing runs and the caller's result stays a failure. An action that
 * throws is tried again until [attempts] tries are used up; the last failure is logged.
 */
internal fun OAuthManager.exportTrack(action: () -> Unit, attempts: Int) {
    if (!hasAccessToken() && !refreshToken()) {
        return
    }
    var left = attempts.coerceAtLeast(1)
    while (left > 0) {
        left--
        try {
            action()
            return
        } catch (e: Exception) {
            if (left == 0) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(
                        Logger.buildTag(category, null), "exportTrack($this, $attempts)", e)
                }
            }
        }
    }
}

/**
 * Start time of a Runkeeper fitness activity as its API takes it ("Sat, 1 Jan 2011 00:00:00",
 * local time).
 */
internal val RunkeeperService.dateFormat: SimpleDateFormat
    get() = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.US)

/** Whether the last Runalyze upload went through; the one shared service sets it. */
@Volatile
private var runalyzeUploaded = false

internal var RunalyzeService.uploaded: Boolean
    get() = runalyzeUploaded
    set(value) {
        runalyzeUploaded = value
    }

/**
 * Runalyze upload of [track] in the sign-in stand-in: the build has no Runalyze client, so nothing
 * is sent and [uploaded] stays false.
 */
@Suppress("UNUSED_PARAMETER")
internal fun RunalyzeService.uploadTrack(track: Track, trackName: String, desc: String) {
    uploaded = false
}

/**
 * Strava upload of [track] in the sign-in stand-in: the build has no Strava client, so nothing is
 * sent and the result is an error saying so.
 */
@Suppress("UNUSED_PARAMETER")
internal fun StravaService.uploadTrack(
    track: Track,
    trackName: String,
    activity: String,
    preserveAltitude: Boolean,
    commute: Boolean
): ErrorInfo = ErrorInfo(11215, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
    title = ""
    message = "Strava upload is not available in this build"
}

/**
 * An upload's outcome reported to the export: a failure is shown to the user ([message], or the
 * generic "unsuccessful" text without one); a success was already shown by the upload.
 */
internal fun ExportSettings.onUploadResult(message: String?, success: Boolean) {
    if (!success) {
        if (message.isNullOrEmpty()) {
            Toaster.showUnsuccessful()
        } else {
            Toaster.showWarning(message)
        }
    }
}
