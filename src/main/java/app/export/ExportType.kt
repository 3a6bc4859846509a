/*
 * Maps an integer code to one of five fitness upload targets and supplies, for that target, its
 * display name, sort order, icon, settings panel and upload routine. Most when blocks send any
 * code other than the four named ones to their Velo Hero result. upload returns "true" or "false"
 * as a string. Ride With GPS and Velo Hero first write the track to a GPX file in the export
 * cache. Runkeeper builds and posts a JSON body itself, while Runalyze and Strava hand the work to
 * a shared service instance.
 */
package app.export

import android.content.Intent
import android.graphics.drawable.Drawable

import app.common.AppUtils
import app.compass.calibration.DeviceUtils
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.export2.ExportPanel
import app.export2.LoginExportPage
import app.export2.RideWithGpsExportPage
import app.export2.RunalyzeExportPage
import app.export2.StravaPanel
import app.helpers.ContentHelpers
import app.prefs2.GpxVersion
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import network.RequestExecutor
import kotlin.collections.emptyList
import app.locus.util.AppHelpers
import app.picker.StoragePaths
import app.sync.services.RunalyzeService
import app.sync.services.RunkeeperService
import app.sync.services.StravaService
import app.sync.services.VeloHeroSettings
import app.toast.Toaster
import app.xml.XmlReader
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.dataExport.DataExportActivity
import export.ExportSettings
import json.JsonArray
import json.JsonObject
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import app.error.ErrorInfo
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.net.HttpURLConnection
import java.util.Date

/**
 * Upload format chosen by type, which is expected to be one of the TYPE_ constants in the
 * companion object.
 */
internal class ExportType(
        val type: Int
) : UploadFormat() {

    /**
     * Only Runalyze and Strava report an unbounded maximum; every other code, unknown ones
     * included, reports 1.
     */
    override fun getMaxZoom(): Int
        = when(type) {
            TYPE_RIDE_WITH_GPS -> 1
            TYPE_RUNALYZE -> Int.MAX_VALUE
            TYPE_RUNKEEPER -> 1
            TYPE_STRAVA -> Int.MAX_VALUE
            else -> 1
        }

    /**
     * Every branch returns 0, so the minimum is 0 whatever the type.
     */
    override fun getMinZoom(): Int
        = when(type) {
            TYPE_RIDE_WITH_GPS -> 0
            TYPE_RUNALYZE -> 0
            TYPE_RUNKEEPER -> 0
            TYPE_STRAVA -> 0
            else -> 0
        }

    /**
     * The else branch names Velo Hero, so an unknown code is also shown as Velo Hero.
     */
    override fun getFormatName(): String
        = when(type) {
            TYPE_RIDE_WITH_GPS -> "Ride With GPS"
            TYPE_RUNALYZE -> "Runalyze"
            TYPE_RUNKEEPER -> "RunKeeper"
            TYPE_STRAVA -> "Strava"
            else -> "Velo Hero"
        }

    /**
     * Ride With GPS gets 4, Runkeeper 10, Strava 11, Velo Hero and unknown codes 14, and Runalyze
     * 15; how these rank against other formats is decided by the caller.
     */
    override fun getSortOrder(): Int
        = when(type) {
            TYPE_RIDE_WITH_GPS -> 4
            TYPE_RUNALYZE -> 15
            TYPE_RUNKEEPER -> 10
            TYPE_STRAVA -> 11
            else -> 14
        }

    /**
     * Only TYPE_VELO_HERO is forced to true; every other code, unknown ones included, defers to
     * the superclass property.
     */
    override fun isSpecialFormat(): Boolean
        = when(type) {
            TYPE_VELO_HERO -> true
            else -> super.isSpecialFormat
        }

    /**
     * Builds a new panel on each call. Runkeeper and Velo Hero share LoginExportPage and differ
     * only by its constructor argument. Strava receives the activity through its constructor, and
     * the other pages get it assigned right after construction.
     */
    override fun createWriter(
            activity: DataExportActivity
    ): ExportPanel {
        return when(type) {
            TYPE_RIDE_WITH_GPS -> {
                RideWithGpsExportPage().also { it.activity = activity }
            }
            TYPE_RUNALYZE -> {
                RunalyzeExportPage().also { it.activity = activity }
            }
            TYPE_RUNKEEPER -> {
                LoginExportPage(0).also { it.activity = activity }
            }
            TYPE_STRAVA -> {
                StravaPanel(activity)
            }
            else -> {
                LoginExportPage(1).also { it.activity = activity }
            }
        }
    }

    override fun getIcon(
            defOptions: DefaultOptions
    ): Drawable {
        // Every branch yields a drawable id, so the elvis fallback below applies only if this when
        // is changed to produce null.
        val iconId: Int? = when(type) {
            TYPE_RIDE_WITH_GPS -> R.drawable.ic_export_type_ride_with_gps
            TYPE_RUNALYZE -> R.drawable.var_logo_runalyze
            TYPE_RUNKEEPER -> R.drawable.ic_export_type_runkeeper
            TYPE_STRAVA -> R.drawable.var_logo_strava
            else -> R.drawable.ic_export_type_velo_hero
        }
        val iconBuilder = IconBuilder()
        iconBuilder.iconRes = -1
        iconBuilder.iconRes = iconId ?: R.drawable.var_empty
        // The caller's default options control how the builder renders the chosen drawable.
        iconBuilder.defOptions = defOptions
        return iconBuilder.create()
    }

    /**
     * Dispatches on type, and every branch ends by returning "true" or "false". The settings
     * argument supplies per-service parameters, but the GPX-based branches write their temporary
     * file with their own fixed settings instead.
     */
    override fun upload(
            activity: BaseDrawerActivity?,
            track: Track,
            trackName: String,
            settings: ExportSettings
    ): String {
        when(type) {
            TYPE_RIDE_WITH_GPS -> {
                // prepare RideWithGPS settings
                val rideWithGpsSettings = ExportSettings().apply {
                    // The file goes to the export cache as GPX 1.1 with a generated description
                    // and no attachments, whatever the user chose for a normal export.
                    exportDestination = DeviceUtils.createFileInfo(AppUtils.getCacheDir(StoragePaths.EXPORT_CACHE))
                    exportGeneratedDesc = true
                    gpxVersion = GpxVersion.V11
                    exportAttachments = false
                }
                val format: FileExport = TypedExportFormat(2)
                rideWithGpsSettings.exportFormat = format
                // The empty list is passed as the third argument of createFileExport, and the
                // writer is then filled by exportTrack.
                val exporter = format.createFileExport(trackName, rideWithGpsSettings, emptyList())
                FileExport.exportTrack(track, exporter, rideWithGpsSettings)
                // finishExport yields the written file path, and an empty path is treated as a
                // failed export.
                val exportPath = exporter.finishExport()
                val exportRideWithGps = if (exportPath.isNotEmpty()) {
                    // check for sending
                    if (activity != null) {
                        // A send intent carries the file to a mail client, addressed to the
                        // service's upload mailbox with the track name as subject.
                        AppHelpers.createFileIntent(File(exportPath), Intent.ACTION_SEND, "plain/text").apply {
                            putExtra(Intent.EXTRA_EMAIL, arrayOf("upload@ridewithgps.com"))
                            putExtra(Intent.EXTRA_SUBJECT, trackName)
                            activity.startActivity(this)
                        }
                    }
                    true
                } else {
                    false
                }
                return "$exportRideWithGps"
            }

            TYPE_RUNALYZE -> {
                // The activity description is read from the settings under the runalyze_desc key
                // and cast to String.
                val desc = settings.getParameter("", "runalyze_desc") as String
                // Double-checked creation: the unlocked check avoids the lock once the instance
                // exists, and the second check inside the lock keeps two racing threads from
                // creating two services.
                val runalyzeService = RunalyzeService.instance ?: synchronized(RunalyzeService.lock) {
                    RunalyzeService.instance ?: RunalyzeService().also { RunalyzeService.instance = it }
                }
                // Cleared first so that a true left over from an earlier upload is not reported
                // for this one.
                runalyzeService.uploaded = false
                runalyzeService.exportTrack({
                    runalyzeService.uploadTrack(track, trackName, desc)
                }, 1)
                // The result is whatever the uploaded flag holds once exportTrack returns.
                return runalyzeService.uploaded.toString()
            }

            TYPE_RUNKEEPER -> {
                // load values
                val runkeeperService = RunkeeperService.instance
                        ?: RunkeeperService().also { RunkeeperService.instance = it }
                // All four Runkeeper options are read from the settings by key and cast to their
                // expected types.
                val desc = settings.getParameter("", "runkeeperActivity") as String
                val facebook = settings.getParameter(false, "runkeeperFacebook") as Boolean
                val twitter = settings.getParameter(false, "runkeeperTwitter") as Boolean
                val detectPauses = settings.getParameter(false, "runkeeperDetectPauses") as Boolean
                val defaultLogger: ILogger = LoggerDefault

                // export values
                var success = true
                var error: Exception? = null
                try {
                    // create main track
                    val pathJson = JsonArray()
                    val hrJson = JsonArray()
                    val count = track.L0.a
                    var tsFirst: Long = 0
                    for (i in 0 until count) {
                        val loc = track.A(i)

                        // current time
                        val timestamp = loc.time

                        // check for first timestamp
                        if (tsFirst == 0L) {
                            tsFirst = timestamp
                        }
                        // Converts to seconds since the base: times of 1000 ms and 4500 ms give
                        // 0.0 and 3.5.
                        val tsRel = (timestamp - tsFirst) / 1000.0

                        // add main path values
                        val pathItem = JsonObject()
                        pathItem.put("timestamp", tsRel)
                        pathItem.put("latitude", loc.latitude)
                        pathItem.put("longitude", loc.longitude)
                        pathItem.put("altitude", loc.d())
                        pathItem.put("type", "gps")
                        pathJson.add(pathItem)

                        // add HR value
                        val hrBPM = loc.f(20.toByte())
                        if (hrBPM != null) {
                            val hrItem = JsonObject()
                            hrItem.put("timestamp", tsRel)
                            hrItem.put("heart_rate", hrBPM.toShort())
                            hrJson.add(hrItem)
                        }
                    }

                    // create final json
                    val json = JsonObject().apply {
                        put("type", desc)
                        put("equipment", "None")
                        // The start time is the base timestamp formatted with the service's own
                        // date format; it stays 0 if no point had a non-zero time.
                        put("start_time", runkeeperService.dateFormat.format(Date(tsFirst)))
                        put("notes", trackName)
                        put("path", pathJson)

                        // add HR if present
                        if (!hrJson.isEmpty()) {
                            put("heart_rate", hrJson)
                        }

                        put("post_to_facebook", facebook)
                        put("post_to_twitter", twitter)
                        put("detect_pauses", detectPauses)
                    }

                    // send request
                    HttpUtils.executeRequestDefaults(HttpUtils.newRequestBuilder(
                            "https://api.runkeeper.com/fitnessActivities").apply {
                                ResponseUtils.setJsonBody(this, json,
                                        "application/vnd.com.runkeeper.NewFitnessActivity+json")
                                ResponseUtils.addBearerAuth(this, runkeeperService.accessToken)
                            }.build()).use { response ->
                        val category = LogCategory.EXPORT
                        // isSuccessful is true for 2xx codes; any other code marks the upload
                        // failed and logs the code and message.
                        if (response.isSuccessful) {
                            // log only if the category allows the debug level
                            if (category.minLevel.priority <= 3) {
                                (Logger.logger ?: defaultLogger).debug(
                                        Logger.createTag(category, null), "exportTrack()", null)
                            }
                        } else {
                            success = false
                            if (category.minLevel.priority <= 6) {
                                (Logger.logger ?: defaultLogger).error(
                                        Logger.createTag(category, null),
                                        "exportTrack(), failed: ${response.code} ${response.message}", null)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // The exception is kept rather than rethrown, so network or JSON failures end
                    // as a logged "false" result.
                    error = ex
                }

                // check errors
                if (error != null) {
                    val category = LogCategory.EXPORT
                    if (category.minLevel.priority <= 6) {
                        (Logger.logger ?: defaultLogger).error(
                                Logger.createTag(category, null),
                                "exportTrack($track, $trackName, $desc, $facebook, $twitter)", error)
                    }
                    success = false
                }
                return "$success"
            }

            TYPE_STRAVA -> {
                // Same double-checked creation as Runalyze, but this branch locks on a string
                // literal rather than a lock object from the service.
                val stravaService = StravaService.instance ?: synchronized("StravaService") {
                    StravaService.instance ?: StravaService().also { StravaService.instance = it }
                }
                val stravaActivity = settings.getParameter("", "stravaActivity") as String
                val preserveAltitude = settings.isStravaPreserveAltitude

                val commute = settings.isStravaCommute
                // Preset to a failure with an unknown-problem message; if the lambda passed to
                // exportTrack never assigns result, this failure is what gets returned and shown.
                var result = ErrorInfo(11215, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    title = ""
                    message = "T:Unknown problem"
                    details = null
                }
                stravaService.exportTrack({
                    result = stravaService.uploadTrack(track, trackName, stravaActivity,
                            preserveAltitude, commute)
                }, 1)

                // read result
                return result.run {
                    if (isSuccess()) {
                        "true"
                    } else {
                        Toaster.showMessage(this)
                        "false"
                    }
                }
            }
            // Velo Hero
            else -> {
                // reports the upload result back to the export settings
                val reportResult = { message: String?, success: Boolean ->
                    settings.onUploadResult(message, success)
                }
                // load values
                val heroService = VeloHeroSettings.instance
                        ?: VeloHeroSettings().also { VeloHeroSettings.instance = it }
                val desc = settings.getParameter("", "veloheroActivity") as String
                val defaultLogger: ILogger = LoggerDefault

                // export track to temporary folder
                val tmpFilePath = ExportSettings().run {
                    exportDestination = DeviceUtils.createFileInfo(
                            AppUtils.getCacheDir(StoragePaths.EXPORT_CACHE))
                    exportGeneratedDesc = true
                    gpxVersion = GpxVersion.V11
                    exportAttachments = false
                    val format: FileExport = TypedExportFormat(2)
                    exportFormat = format

                    // export track
                    val exporter = format.createFileExport(trackName, this, emptyList())
                    FileExport.exportTrack(track, exporter, this)
                    exporter.finishExport()
                }

                // check processed path
                if (tmpFilePath.isEmpty()) {
                    val category = LogCategory.EXPORT
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: defaultLogger).warn(
                                Logger.createTag(category, null),
                                "exportTrack($track, $trackName, $reportResult), unable to initialize export path",
                                null)
                    }
                    reportResult(null, false)
                    return false.toString()
                }

                // create request
                val urlBuilder = "https://app.velohero.com/upload/file".toHttpUrl().newBuilder()
                urlBuilder.addQueryParameter("sso", heroService.getSessionId())
                urlBuilder.addQueryParameter("view", "xml")
                urlBuilder.addQueryParameter("upload_submit", "gpx")
                val url = urlBuilder.build()
                val builder = HttpUtils.newRequestBuilderFor(url)

                // add file
                builder.method("POST", MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    val fileUpload = File(tmpFilePath)
                    val fileName = fileUpload.name
                    val fileType = ContentHelpers.getMimeTypeByPath(tmpFilePath)
                    // A MIME string that toMediaType cannot parse gives null, and the file body is
                    // then sent with no content type.
                    val mediaType = try {
                        fileType.toMediaType()
                    } catch (ex: IllegalArgumentException) {
                        null
                    }
                    addFormDataPart(fileName, fileName, fileUpload.asRequestBody(mediaType))
                }.build())

                // execute
                val response = RequestExecutor.execute(builder, null, null)
                if (response.isSuccessful) {
                    val body = ResponseUtils.bodyAsBytes(response)

                    // handle positive response
                    try {
                        // Cleared before parsing so that a value from an earlier run cannot be
                        // taken for this upload's id.
                        heroService.cachedSessionId = null
                        val xpp = XmlReader(body)
                        var eventType = xpp.nextToken()
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            when (eventType) {
                                XmlPullParser.START_TAG -> {
                                    // The text of an id element, compared without case, is stored
                                    // in cachedSessionId; if several appear, the last one wins.
                                    if ("id".equals(xpp.getLocalName(), ignoreCase = true)) {
                                        heroService.cachedSessionId = xpp.readText()
                                    }
                                }
                                XmlPullParser.END_TAG -> xpp.getLocalName()
                            }
                            eventType = xpp.nextToken()
                        }
                    } catch (ex: Exception) {
                        val category = LogCategory.EXPORT
                        if (category.minLevel.priority <= 6) {
                            (Logger.logger ?: defaultLogger).error(
                                    Logger.createTag(category, null),
                                    "handleUploadPositiveResponse(${body.contentToString()})", ex)
                        }
                        heroService.cachedSessionId = null
                    }

                    // set parameters to export
                    val sessionId = heroService.cachedSessionId
                    // A missing or empty id after a successful upload is reported as failure at
                    // the end of this block.
                    if (!sessionId.isNullOrEmpty()) {
                        // The returned id is placed in the path of a second request that sets the
                        // workout's sport to the chosen activity.
                        val urlBuilder2 = "https://app.velohero.com/workouts/change/$sessionId".toHttpUrl().newBuilder()
                        urlBuilder2.addQueryParameter("sso", heroService.getSessionId())
                        urlBuilder2.addQueryParameter("sport_id", desc)
                        val url2 = urlBuilder2.build()

                        // send request
                        val reqBuilder2 = HttpUtils.newRequestBuilderFor(url2)
                        // The outcome of this second request is only logged at debug level in both
                        // branches and never changes the upload result.
                        if (RequestExecutor.execute(reqBuilder2, null, null).isSuccessful) {
                            // message OK
                            val category = LogCategory.EXPORT
                            if (category.minLevel.priority <= 3) {
                                (Logger.logger ?: defaultLogger).debug(
                                        Logger.createTag(category, null),
                                        "setAdditionalParameters($sessionId, $desc), set extra " +
                                                "parameters was successful", null)
                            }
                        } else {
                            // message FAIL
                            val category = LogCategory.EXPORT
                            if (category.minLevel.priority <= 3) {
                                (Logger.logger ?: defaultLogger).debug(
                                        Logger.createTag(category, null),
                                        "setAdditionalParameters($sessionId, $desc), set extra " +
                                                "parameters failed", null)
                            }
                        }

                        // emit message
                        Toaster.showShort(R.string.process_successful)
                        // Success is reported with the id taken from the upload reply.
                        reportResult(heroService.cachedSessionId, true)
                        return true.toString()
                    }
                    reportResult(null, false)
                } else {
                    // A 403 reply is reported as invalid credentials; every other error code gets
                    // the generic failure message.
                    if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                        reportResult(ResourceUtils.getStringRes(R.string.invalid_name_or_password), false)
                    } else {
                        reportResult(ResourceUtils.getStringRes(R.string.process_unsuccessful), false)
                    }
                }
                return false.toString()
            }
        }
    }

    /**
     * Codes accepted by the type constructor argument; each when above matches them by value.
     */
    companion object {
        const val TYPE_RIDE_WITH_GPS = 0
        const val TYPE_RUNALYZE = 1
        const val TYPE_RUNKEEPER = 2
        const val TYPE_STRAVA = 3
        const val TYPE_VELO_HERO = 4
    }
}
