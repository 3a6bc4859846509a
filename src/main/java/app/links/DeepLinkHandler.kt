package app.links

import android.content.Intent
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.analytics2.AnalyticsEvents
import app.context.app
import app.context.appConfig
import app.context.str
import app.convert.LooseValueParser
import app.form.UiStateHolder
import app.geo.intent.PointUtils
import app.intents.setPoint
import app.location.link.LocationUrls
import app.drarino.BravaLioRepository
import app.drarino.request.BravaLioRequest
import app.drarino.request.BravaLioSource
import app.drarino.settings.BravaLioSettings
import app.resource.BackupError
import app.resource.ResourceError
import app.error.ErrorInfo
import kotlin.coroutines.cancellation.CancellationException
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.sharing.SharedTrackModule
import app.track4.prepareForDisplay
import app.track4.putTrack
import androidx.lifecycle.ViewModel
import app.util5.ConvertUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.form.showLoading
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import okhttp3.OkHttpClient

/**
 * Handler for deep links located on shared base url.
 */
internal class DeepLinkHandler(

    /**
     * Encoded String URI address which this handler handles.
     */
    private val uri: String,

    private val trackSource: BravaLioRepository

) : ViewModel() {

    /**
     * Shared state of the handler.
     */
    val sharedState = UiStateHolder()

    /**
     * Initialization block.
     */
    init {
        // show loading
        sharedState.showLoading()

        // start URI process
        viewModelScope.launch(Dispatchers.IO) { publishResult(uri) }
    }

    /**
     * Handles [uriStr] and puts the outcome into [sharedState]: the intent to open as success
     * (the link screen starts it and closes), an error with its info. A failure while handling
     * (network, parsing) becomes an error with the exception; a cancellation is passed on.
     */
    private suspend fun publishResult(uriStr: String) {
        val result = try {
            handleUri(uriStr)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault)
                    .error(Logger.buildTag(category, null), "handleUri($uriStr)", e)
            }
            BackupError(ErrorInfo(-1).also { it.exception = e })
        }
        when (result) {
            is BackupSuccess -> sharedState.setSuccess(result.data)
            is BackupError -> sharedState.setState(ResourceError(result.error))
        }
    }

    /**
     * Analyze passed URI and create result with intent for main screen or error.
     *
     * @param uriStr given URI to analyze
     */
    suspend fun handleUri(uriStr: String): BackupResult {
        // Log calls below are guarded so the message string is only built when the category allows
        // level 3, the level used for logD here; level 5 guards logW.
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.current ?: LoggerDefault)
                .logD(Logger.createTag(category, null), "handleUri($uriStr)", null)
        }

        // check input data
        if (uriStr.isBlank()) {
            // Blank input stops here with an error result before any host or path matching.
            return BackupError(-1, 4, "T:Invalid uri: $uriStr")
        }

        // short link is resolved first and then handled again
        if (uriStr.contains("link.shared.example")) {
            // A resolved short link is handled again from the start, so it may match any form
            // below; its data must be a String.
            return when (val res = resolveShortLink(uriStr)) {
                is BackupSuccess -> handleUri(res.data as String)
                is BackupError -> BackupError(0, res.error)
            }
        }

        // Only this base address is parsed further; every other address ends in the
        // unknown-parameter error at the bottom.
        if (uriStr.startsWith("https://web.shared.example")) {
            val uri = uriStr.toHttpUrl()

            // handle application install
            if (uri.pathSegments.contains("app_install")) {
                // Install links return before the select_content event, so they are logged only as
                // install_referrer and open the main screen with no data.
                AnalyticsEvents.logEvent("install_referrer", uriStr)
                val tempIntent = Intent(Intent.ACTION_VIEW)
                    .setClassName(app().packageName, app().appConfig.mainActivityClass.name)
                return BackupSuccess(tempIntent)
            }
            AnalyticsEvents.logEvent("select_content", uriStr)

            // handle track shared in version 1
            if (uri.queryParameterValues("shared_track").firstOrNull() != null) {
                // Version 1 wins over all later forms; the helper relies on this check having
                // found a non-null first value.
                return handleSharedTrackUriV1(uri)
            }

            // handle track via shared-track API call
            val data = if (uri.pathSegments.contains("shared-track")) {
                // A data parameter is only read on shared-track paths and is ignored elsewhere.
                uri.queryParameterValues("data").firstOrNull()
            } else {
                null
            }
            if (data != null) {
                return handleSharedTrackUriV2(data)
            }

            // handle planner
            uri.queryParameterValues("planner").firstOrNull()?.let { planner ->
                val tempIntent = Intent(Intent.ACTION_VIEW)
                    .setClassName(app().packageName, app().appConfig.mainActivityClass.name)
                    .setData("web_plan:$planner".toUri())
                return BackupSuccess(tempIntent)
            }

            // handle route
            uri.queryParameterValues("route").firstOrNull()?.let { route ->
                val tempIntent = Intent(Intent.ACTION_VIEW)
                    .setClassName(app().packageName, app().appConfig.mainActivityClass.name)
                    .setData("web_plan:$route".toUri())
                // Route is sent with the same web_plan: data as planner, and planner wins when
                // both are present.
                return BackupSuccess(tempIntent)
            }

            // handle BravaLio, id is the segment following "poi"
            val segments = uri.pathSegments.takeIf { it.contains("poi") }
            if (segments != null) {
                // The id is the segment right after "poi", e.g. /poi/123/ gives "123"; when "poi"
                // is the last segment nothing is loaded and matching continues.
                val poiIdStr = segments.getOrNull(segments.indexOf("poi") + 1)
                if (poiIdStr != null) {
                    val poiId = ConvertUtils.parseLong(poiIdStr)
                    val request = BravaLioRequest(
                        BravaLioSource.fromValue(BravaLioSettings.server.value), poiId)
                    // Waits for the first emission that is not loading; a failed load falls
                    // through to the location check below.
                    val fileItem = trackSource.loadPoint(request).first { it !is ResourceLoading }
                    if (category.minLevel.priority <= 3) {
                        (Logger.current ?: LoggerDefault).logD(
                            Logger.createTag(category, null),
                            "handleUri(), handleBravaLio: $poiId, result: $fileItem, " +
                                    "segments: ${uri.pathSegments.joinToString()}",
                            null
                        )
                    }
                    if (fileItem is ResourceSuccess) {
                        val bravaLio = fileItem.data as Point
                        val tempIntent = Intent(Intent.ACTION_VIEW)
                            .setClassName(app().packageName, app().appConfig.mainActivityClass.name)
                        tempIntent.setPoint("point", bravaLio)
                        return BackupSuccess(tempIntent)
                    }
                }
            }

            // handle own location, example: /loc/17.1234:30.2345/loc_name/
            var point: Point? = null
            if (uri.pathSegments.firstOrNull() == "loc" && uri.pathSegments.size >= 2) {
                // The second segment holds colon-separated parts, e.g. "17.1234:30.2345:Home"
                // gives two coordinates and the name "Home"; without a third part the unknown
                // string is used as name.
                val params = uri.pathSegments[1].split(":")
                // With fewer than two parts only a warning is logged, point stays null and the
                // unknown-parameter error is returned.
                if (params.size < 2) {
                    if (category.minLevel.priority <= 5) {
                        (Logger.current ?: LoggerDefault)
                            .logW(Logger.createTag(category, null), "Invalid parameters: $uri", null)
                    }
                } else {
                    // detect name
                    val name = if (params.size >= 3) {
                        params[2]
                    } else {
                        str(R.string.unknown)
                    }

                    // parse location
                    val loc = Location(
                        LooseValueParser.parseDouble(params[0]) ?: 0.0,
                        LooseValueParser.parseDouble(params[1]) ?: 0.0
                    )

                    // construct local location object
                    point = Point(name, loc)
                    PointUtils.applyLocation(point, loc, true, true)
                }
            }

            // if point exists, return it
            if (point != null) {
                val tempIntent = Intent(Intent.ACTION_VIEW)
                    .setClassName(app().packageName, app().appConfig.mainActivityClass.name)
                tempIntent.setPoint("point", point)
                return BackupSuccess(tempIntent)
            }
        }

        // report unknown parameters
        return BackupError(-1, 4, "T:Unknown Uri parameter: $uriStr")
    }

    /**
     * Resolve a short link to the full address it stands for: the short-link server answers with
     * a redirect whose Location header holds that address, so the redirect is not followed.
     *
     * @param link short link to resolve
     * @return result with the full address (String) or error
     */
    private fun resolveShortLink(link: String): BackupResult {
        val noRedirects: (OkHttpClient.Builder) -> Unit = { builder ->
            builder.followRedirects(false)
            builder.followSslRedirects(false)
        }
        return HttpUtils.executeRequest(HttpUtils.newRequestBuilder(link).build(), noRedirects).use { response ->
            val location = response.header("Location")
            if (response.isRedirect && !location.isNullOrBlank()) {
                BackupSuccess(location)
            } else {
                BackupError(-1, 4, "T:Unable to resolve link: $link, code: ${response.code}")
            }
        }
    }

    /**
     * Handle URI as v1 of shared tracks.
     * @param uri URI to handle
     * @return result with intent for main activity or error
     */
    suspend fun handleSharedTrackUriV1(uri: HttpUrl): BackupResult {
        // get and resolve parameters
        val locationUri = uri.queryParameterValues("shared_track").first()!!
        val params = LocationUrls.decodeToken(locationUri)
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.current ?: LoggerDefault).logD(
                Logger.createTag(category, null),
                "handleSharedTrackUriV1($uri), params: $params",
                null
            )
        }

        // load shared track
        return when (val task = SharedTrackModule.loader.loadTrack(params)) {
            is BackupSuccess -> {
                // The loader result must hold a Track here; its error is passed on with code 0.
                val track = task.data as Track

                // prepare track and open it in normal window
                track.prepareForDisplay()
                val tempIntent = Intent(Intent.ACTION_VIEW)
                    .setClassName(app().packageName, app().appConfig.mainActivityClass.name)
                // The track is prepared for display before it is stored in the intent, so the main
                // screen gets it ready to show.
                tempIntent.putTrack(track)
                BackupSuccess(tempIntent)
            }

            // construct BackupError object
            is BackupError -> BackupError(0, task.error)
        }
    }

    /**
     * Handle given shared-track data as simple string.
     * @param data encoded URI parameters
     * @return result with intent for main activity or error
     */
    suspend fun handleSharedTrackUriV2(data: String): BackupResult {
        // get and resolve parameters
        val params = LocationUrls.decodeToken(data)
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.current ?: LoggerDefault).logD(
                Logger.createTag(category, null),
                "handleSharedTrackUriV2($data), params: $params",
                null
            )
        }

        // load shared track
        return when (val task = SharedTrackModule.loader.loadTrack(params)) {
            is BackupSuccess -> {
                // Same loading flow as version 1; only the source of the parameters differs.
                val track = task.data as Track

                // prepare track and open it in normal window
                track.prepareForDisplay()
                val tempIntent = Intent(Intent.ACTION_VIEW)
                    .setClassName(app().packageName, app().appConfig.mainActivityClass.name)
                tempIntent.putTrack(track)
                BackupSuccess(tempIntent)
            }

            // construct BackupError object
            is BackupError -> BackupError(0, task.error)
        }
    }
}
