/*
 * Routes share and view intents from other apps to a map action: adding a point, centering the
 * map, importing content, opening the route planner, running deep links or starting a search.
 * handleActionSend2 and handleActionView2 are the two entry points; each one first requires the
 * app to be initialized. Each then tries handlers in a fixed order and returns at the first one
 * that reports success, so a URI matched by an earlier check never reaches a later one. Smaller
 * helpers parse geo and OpenStreetMap URIs, add points, center the map after a delay and open the
 * search dialog. Nothing is kept between calls; shared state lives in global holders, the task
 * queue and the map content.
 */
package app.geo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.action5.ActionUrlPatterns
import app.actions4.AddonMenuBuilder
import app.actions4.IntentTaskHandler
import app.actions5.ActionSource
import animation.FitLocationsAction
import app.lorlevik.ComputeTypeProvider
import app.callbacks.ActionCallback
import app.compass.calibration.DeviceUtils
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.FormatUtils
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.geo.IntentCoroutines
import deeplink.DynamicLinkHandler
import app.deeplinks.UtilsDeeplink
import app.dialog2.WebViewFragment
import o.DialogShower
import app.dialog.BaseDrawerActivity
import app.files2.FileTypes
import app.files2.FileUtils
import app.geo.intent.PointUtils
import geometry.GeometryUtils
import geometry.LocationUtils
import app.getlocation.GetLocationParams
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.geo.importUriAsync as UriImportCoroutine
import json.JsonObject
import app.linkactions.DeeplinkRegistry
import app.links.GeoLinkParser
import app.locus.intents.IntentApiHelper
import app.locus.util2.DateFormats
import app.locus.util2.LocusUtils
import app.map.action.QueueMode
import app.map.util.GeoHelper
import app.map.util.LocusUtils as MapLocusUtils
import app.events2.ActionTask
import app.maps.PlanCodec
import app.permissions.PermissionHandler
import app.permissions.PermissionRequest
import app.planurl.PlanUrlDecoder
import app.polyline.DecodePolyline
import app.result.RuleBuilder
import routeplanner.RoutePlannerLauncher2
import app.scheduling.AndroidVersion
import app.search.ActionRunner
import app.search.BaseFragment
import app.search.SearchParams
import app.search.showSearchDialog
import app.speech.SpeechExtractor
import app.sync.work.TaskDispatcher
import app.tasks2.TaskHandler
import app.tasks3.TaskQueue as TaskQueue2
import app.tasks4.LocusActionsTasks
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.track4.IntentExtraLoader
import app.track4.TrackUtils
import app.track4.TrackUtils2
import app.elmevio.TrackEditors
import app.net2.HtmlUtils
import app.net2.HttpUtils
import app.ui4.ViewUtils
import app.urls.UrlAction
import app.dashboard.DbQueryTask

import com.dradenia.android.library.androidCore.utils.http.okhttp.describeIntent
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.intentHandler.LinkUrlHandlerActivity
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.maps.services.Type
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

/**
 * Holds no fields; its methods work only on their arguments and on global holders such as
 * AppContextHolder and LocusUtils.
 */
object IntentUriHandler {

    /**
     * Centers the map one second later by posting an ActionTask to the main handler of
     * AppContextHolder.fallbackActivity; the !! throws NullPointerException when no fallback
     * activity is set. A null zoom is passed to ActionTask as it is. Callers in this object add
     * the point first and then call this.
     */
    fun centerMapDelayed2(location: Location, zoom: Int? = null) {
        logDebug { "centerMapDelayed($location, 1000)" }
        AppContextHolder.fallbackActivity!!.mainHandler
            .postDelayed(ActionTask(1, location, zoom), 1000L)
    }

    /**
     * Builds a geo URI from a GeoIntent: latitude first, both coordinates with six decimal places,
     * then optional q and z parameters in that order. When either coordinate is null the position
     * falls back to 0,0, so the URI stays well formed. Example: latitude 50.1, longitude 14.4,
     * query "Old Town" and zoom 12 give geo:50.1…,14.4…?q=Old%20Town&z=12, with both numbers
     * written to six decimals.
     */
    @JvmStatic
    fun toGeoUri(geoIntent: GeoIntent): String {
        val lon = geoIntent.longitude
        val sb = StringBuilder("geo:")
        val lat = geoIntent.latitude
        if (lat != null && lon != null) {
            sb.append("${FormatUtils.formatDecimal(lat, 6)},${FormatUtils.formatDecimal(lon, 6)}")
        } else {
            sb.append("0,0")
        }

        val params = mutableListOf<String>()
        geoIntent.query?.let {
            // URLEncoder applies form encoding, which turns spaces into "+". Replacing them with
            // %20 keeps spaces as spaces for readers that decode the query as a plain URI
            // component. A literal plus in the text is already encoded as %2B, so the replacement
            // does not touch it.
            params.add("q=${URLEncoder.encode(it, StandardCharsets.UTF_8.name()).replace("+", "%20")}")
        }
        geoIntent.zoom?.let {
            params.add("z=$it")
        }
        // The '?' is appended only when at least one parameter exists, so a bare position gives
        // just geo:lat,lon.
        if (params.isNotEmpty()) {
            sb.append("?")
            sb.append(params.joinToString("&"))
        }

        return sb.toString()
    }

    // add a new point at the location
    @JvmStatic
    fun addLocationPoint(name: String?, location: Location) {
        // A null or empty name is replaced by the localized generic point name.
        val realName = if (name.isNullOrEmpty()) ResourceUtils.getStringRes(R.string.point) else name
        val lPoint = Point(realName, location)
        // The position is applied to the point before updatePointInMap, so the point reaches the
        // map with its final location.
        PointUtils.applyLocation(lPoint, location, true, false)
        PointUtils.updatePointInMap(lPoint, false)
    }

    /**
     * Handle import mechanism.
     *
     * @param context
     * Current context
     * @param i
     * Incoming intent
     * @param uri
     * URI of the content
     * @return `true` in case action was handled, otherwise returns `false`
     */
    private fun handleImport(context: BaseDrawerActivity, i: Intent, uri: String): Boolean {
        // Only importable URLs or ZIP content qualify. For anything else the method returns false,
        // so the caller keeps trying later handlers.
        if (FileTypes.isImportableUrl(uri) || i.type != null && i.type == "application/zip") {
            logDebug { "handleActionImport($context, $i), handled over 'Import system'" }

            // check if we should use user interaction
            var userInteraction = i.getBooleanExtra("INTENT_EXTRA_CALL_IMPORT", true)
            // The import runs with AppContextHolder.fallbackActivity, not with the activity passed
            // in.
            val importContext = AppContextHolder.fallbackActivity
            val contentUri = Uri.parse(uri)
            val mimeType = i.type
            // The import is launched as a coroutine and this method returns true at once, before
            // the import has run. The extra INTENT_EXTRA_CALL_IMPORT, default true, decides
            // whether the import runs with user interaction or in silent mode.
            IntentCoroutines.launchCoroutine({
                UriImportCoroutine(
                    context = importContext,
                    uri = contentUri,
                    mimeType = mimeType,
                    isSilentMode = !userInteraction
                )
            })
            return true
        }
        return false
    }

    /** Also the target of a followed osm.org short link (ActionRunner kind 8). */
    @JvmStatic
    fun handleOpenStreetMapUri2(context: BaseDrawerActivity, url: String): Boolean {
        val mUrl = url
        // Handles #map=zoom/lat/lon fragments. Any match returns true, even with empty or
        // malformed data, so such URLs never fall through to the generic OpenStreetMap toast
        // below.
        val mapMatcher = Pattern.compile("://www\\.(osm|openstreetmap).org/#map=(.+)").matcher(mUrl)
        if (mapMatcher.find()) {
            val data = mapMatcher.toMatchResult().group(2)

            if (data.isNullOrEmpty()) {
                logDebug { "handleOpenStreetMapUri($context, $mUrl), empty data" }
                return true
            }

            // expected format is 'zoom/lat/lon'
            val parts = data.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size == 3) {
                // Example: '15/50.1/14.4' calls centerMapOnCoordinates('14.4', '50.1', '15'),
                // which centers on latitude 50.1, longitude 14.4 at zoom 15 + 8 = 23. The returned
                // flag is ignored.
                centerMapOnCoordinates(parts[2], parts[1], parts[0])
                return true
            } else {
                logDebug { "handleOpenStreetMapUri($context, $mUrl), invalid parts: " + parts.joinToString() }
                return true
            }
        }

        // Marker links must carry mlat, mlon and zoom in that fixed order; other query orders do
        // not match. Group 1 is latitude, group 2 longitude and group 3 zoom, and they are passed
        // in the order lon, lat, zoom. The pattern allows at most two integer digits for latitude,
        // three for longitude and two digits for zoom.
        val markerMatcher = Pattern.compile("://www\\.openstreetmap\\.org/\\?mlat=([+\\-]?\\d{1,2}(?:\\.\\d+)?)&mlon=([+\\-]?\\d{1,3}(?:\\.\\d+)?)&zoom=(\\d{1,2})")
            .matcher(mUrl)
        if (markerMatcher.find()) {
            val result = markerMatcher.toMatchResult()
            centerMapOnCoordinates(result.group(2), result.group(1), result.group(3))
            return true
        }

        // Short go/ links are handed to ActionRunner, which runs under
        // ViewUtils.runAsyncWithDialog. The method returns true at once without waiting for it.
        if (Pattern.compile("://.*(osm|openstreetmap)\\.org/go/(.+)").matcher(mUrl).find()) {
            ViewUtils.runAsyncWithDialog(AppContextHolder.fallbackActivity!!,
                ActionRunner(mUrl, context, 8)::invoke)
            return true
        }

        // Trace data URLs are imported through the same import coroutine as handleImport, with
        // user interaction and no MIME type.
        if (Pattern.compile("://.*(osm|openstreetmap)\\.org/trace/(.+)/data").matcher(mUrl).find()) {
            val traceUri = Uri.parse(mUrl)
            IntentCoroutines.launchCoroutine({
                UriImportCoroutine(
                    context = context,
                    uri = traceUri,
                    mimeType = null,
                    isSilentMode = false
                )
            })
            return true
        }

        // The query group keeps everything after query=, including further parameters and still
        // URL-encoded characters. It is passed to the search dialog as typed text.
        val searchMatcher = Pattern.compile("://www\\.openstreetmap\\.org/search\\?query=(.*)").matcher(mUrl)
        if (searchMatcher.find()) {
            startSearch(context, searchMatcher.toMatchResult().group(1))
            return true
        }

        if (Pattern.compile("://www\\.openstreetmap.org/").matcher(mUrl).find()) {
            val toast = ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM)
            toast.text = ResourceUtils.getStringRes(R.string.unable_to_manipulate_with_url_use_browser)
            val icon = IconBuilder()
            icon.iconRes = R.drawable.ic_web
            icon.tint = ThemeColors.ACCENT
            toast.icon = icon.buildDrawable()
            toast.actionHandler = DbQueryTask(mUrl, 16)
            toast.show(1000L)
            return true
        }

        // false means the URL matched none of the OpenStreetMap patterns, so the caller continues
        // with its next handler.
        return false
    }

    /**
     * Parses a geo: URI into a GeoIntent, or returns null for any other scheme. A URI without a
     * scheme makes the null-safe equals return false, which also gives null. The encoded
     * scheme-specific part is split at '?' into a coordinate part and a parameter part. Missing or
     * unparsable coordinates become null through LooseValueParser.
     */
    fun parseGeoUri(intent: Intent?, uri: String): GeoIntent? {
        val geoUri = Uri.parse(uri)
        if (geoUri.getScheme().equals("geo", ignoreCase = true)) {
            val ssp = geoUri.getEncodedSchemeSpecificPart()
            val poQueryParts = ssp.split("?")
            val coordinates = poQueryParts[0].split(",")
            val lon = LooseValueParser.parseDouble(coordinates.getOrNull(0))
            val lat = LooseValueParser.parseDouble(coordinates.getOrNull(1))

            var zoom: Int? = null
            var query: String? = null
            if (poQueryParts.size > 1) {
                val params = mutableMapOf<String, String>()
                // Appending an empty string guarantees that index 1 exists, so a key without '='
                // maps to an empty value. A value that itself contains '=' keeps only the text
                // before that '='. A later duplicate key overwrites an earlier one. Example:
                // ?z=12&q=Old%20Town gives zoom 12 and query "Old Town".
                poQueryParts[1]
                    .split("&")
                    .iterator()
                    .asSequence()
                    .map { it.split("=") + listOf("") }
                    .forEach { params[it[0]] = URLDecoder.decode(it[1], StandardCharsets.UTF_8.name()) }

                query = params["q"]
                zoom = LooseValueParser.parseInteger(params["z"])
            }

            // The 'name' extra is read only when the URI has no q parameter, and only when an
            // intent was given.
            if (query == null && intent != null) {
                query = intent.getStringExtra("name")
            }

            // geo:lat,lon, and GeoIntent takes the longitude first: 'lat' holds the longitude here
            return GeoIntent(lat, lon, zoom, query)
        }

        return null
    }

    /**
     * Opens the search dialog prefilled with text. The provider is the id of the first
     * BaseFragment among the add-on search items, and first() throws NoSuchElementException if
     * there is none. startImmediately is false, so the search does not start by itself. The
     * country argument travels as the url of GetLocationParams.
     */
    @JvmStatic
    fun startSearch(context: BaseDrawerActivity, text: String, country: String? = null) {
        // get default source

        // we need to get ID of search provider
        val fragments = AddonMenuBuilder.buildSearchItems().filterIsInstance<BaseFragment>()
        val mBaseFragment = fragments.first()
        val typeId = mBaseFragment.id

        // launch search
        val sp = SearchParams(text, typeId = typeId, startImmediately = false, getLocationParams = GetLocationParams(url = country))
        showSearchDialog(context, params = sp)
    }

    /**
     * Handle incoming action from other application. This action in fact only
     * spread information about intent, do then, what you want to do with them.
     *
     * @param activity
     * Current Activity
     * @param intent
     * Source intent (point with URI of source)
     */
    fun handleActionSend2(activity: BaseDrawerActivity, intent: Intent) {
        logDebug { "handleActionSend($activity, ${intent.describeIntent()})" }

        // warn if application has not been initialized
        if (!GeoHelper.isInitializedPrimary()) {
            // Without initialization the intent is dropped after a warning.
            logWarn { "handleActionSend($activity, ${intent.describeIntent()}), app not ready for use" }
            return
        }

        LocusUtils.getDataStore() as IntentTaskHandler

        // detect if action is regular URI or with text
        val text = intent.dataString ?: intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
        // text is read from the data URI first, then from EXTRA_TEXT. It is used only for the
        // link-handler check and GeoLinkParser. The rest of the method reads its own copy, t,
        // built in a different order.
        logDebug { "handleActionSend($activity, $intent), data: $text" }

        // check if link should be solved by the link handler
        val handled = if (text.startsWith("https://portal.example")
                || text.contains("share.example")) {
            // ask link handler to solve link
            val i = Intent(activity, LinkUrlHandlerActivity::class.java)
            // The forwarded intent keeps the original action and all extras, so the link handler
            // activity gets the same payload.
            i.setAction(intent.getAction())
            i.putExtras(intent)
            BrowserRegistry.helper.startActivityOptions(activity, i)
            true
        } else {
            // invoke custom handler, based on additional flavors logic
            GeoLinkParser.parseLink(activity, text)
        }
        // If either branch reports true, the method ends here.
        if (handled) {
            logDebug { "handleActionSend(), handled over 'Ext.doActionHandleIntentSend'" }
            return
        }

        // create local copy
        var t = intent.getStringExtra(Intent.EXTRA_TEXT)
        // t prefers EXTRA_TEXT, then recognized speech text where it is supported, then the data
        // URI, and finally an empty string.
        if (t == null) {
            // try to extract Speech extra from speech recorder
            t = if (AndroidVersion.isSpeechSupported) {
                SpeechExtractor.extractText(intent)?.toString()
            } else {
                null
            }
            if (t == null) {
                t = intent.dataString ?: ""
            }
        }

        // create subject
        var subject = intent.getStringExtra(Intent.EXTRA_SUBJECT)
        // The subject falls back from EXTRA_SUBJECT to EXTRA_TITLE to an empty string; only the
        // Google Maps parser below uses it.
        if (subject == null) {
            subject = intent.getStringExtra(Intent.EXTRA_TITLE)
            if (subject == null) {
                subject = ""
            }
        }

        logDebug { "handleActionSend(), text:$t, subject:$subject" }
        // Empty input stops here with a warning toast, so every handler below receives a non-empty
        // string.
        if (t.isEmpty()) {
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
            toast.text = ResourceUtils.getStringRes(R.string.invalid_value)
            toast.show(0L)
            logWarn { "isValid($activity, $t), wrong data:$t" }
            return
        }

        // some special handling of Google Maps
        if (GoogleMapsUriParser.parseGoogleMapsUri(t, subject)) {
            logDebug { "handleActionSend(), handled over 'GoogleMapsUriHandler'" }
            return
        }

        // if call my own link service
        if (DynamicLinkHandler.handleUri(activity, t)) {
            logDebug { "handleActionSend(), handled over 'CustomLinkHandler'" }
            return
        }

        // open content over import
        if (handleImport(activity, intent, t)) {
            logDebug { "handleActionSend(), handled over 'Import'" }
            return
        }

        // we can try to open a link
        val loc = GeoHelper.parseLocation(t)
        // A text that parses to a valid location becomes a new point with the default name,
        // because addLocationPoint replaces the empty name. The map then centers on it one second
        // later, with no zoom given.
        if (loc != null && LocationUtils.isValidLocation(loc)) {
            // add new point
            addLocationPoint("", loc)

            // center map on this point
            centerMapDelayed2(location = loc)
            return
        }

        // url handling
        val links = HtmlUtils.extractWords(t)
        val firstLink = links.firstOrNull()

        // remove all found links
        var searchText: String = t
        for (link in links) {
            searchText = searchText.replace(link, "")
        }

        startSearch(activity, searchText.trim { it <= ' ' }, firstLink)
    }

    /**
     * Handles only [Intent.ACTION_VIEW].
     */
    fun handleActionView2(activity: BaseDrawerActivity, intent: Intent) {
        logDebug { "handleActionView($activity, ${intent.describeIntent()})" }

        // warn if application has not been initialized
        if (!GeoHelper.isInitializedPrimary()) {
            logWarn { "handleActionView($activity, ${intent.describeIntent()}), app not ready for use" }
            return
        }

        LocusUtils.getDataStore() as IntentTaskHandler

        // detect if action is regular URI or with text
        val text = intent.dataString ?: intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
        logDebug { "handleActionView($activity, $intent), data: $text" }

        // handledAsView comes from the first branch that matches, in this order: link-handler
        // URLs, web_plan text, a 'point' extra, a track extra, and otherwise GeoLinkParser. Only a
        // track that fails to load or a false result from GeoLinkParser lets the method continue.
        val handledAsView =
            if (text.startsWith("https://portal.example")
                    || text.contains("share.example")) {
                // ask link handler to solve link
                val i = Intent(activity, LinkUrlHandlerActivity::class.java)
                i.action = intent.action
                i.putExtras(intent)
                BrowserRegistry.helper.startActivityOptions(activity, i)
                true
            } else if (text.startsWith("web_plan")) {
                // decode URL and check result
                val planS = text.substring(9)
                var planTrack: Track? = null
                try {
                    // The decoded plan must split on '»' into at least three parts with a blank
                    // last part, that is, it must end with the separator. Part 0 is an encoded
                    // polyline of coordinates, and part 1 is a ';'-separated list of routing
                    // models applied to the points by index. Any other shape leaves planTrack
                    // null.
                    val parts = PlanUrlDecoder.decodeUrl(planS).split("»")
                    if (parts.size > 2 && parts.last().isBlank()) {
                        // create new track
                        val coords = parts[0]
                        val models = parts[1]

                        // create track and planner rules
                        val t = Track()
                        val r = RuleBuilder(1)
                        val tEdit = TrackEditors.create(t, null)

                        // add points
                        val planCoords = DecodePolyline.decode(coords)
                        // Each decoded coordinate is added to the track and also becomes one
                        // SelectionPoint rule, so rule i matches coordinate i.
                        r.rules = planCoords.map {
                            val point = Location(it.latitude, it.longitude)
                            tEdit.addPoint5(point, false)
                            return@map SelectionPoint(point, true)
                        }
                        tEdit.applyLastAltitude()

                        // add segment types
                        val planModels = models.split(";")
                        // Model i sets the size of rule i. It takes the id of the ComputeType
                        // whose profileBrf base name equals the model, ignoring case, or else 5
                        // for LoGravel, 100 for NONE and 3 for anything else. Example:
                        // 'NONE;LoGravel' with no matching profile gives sizes 100 and 5. More
                        // models than points make r.rules[ix] throw, and the catch below then
                        // leads to the PlanCodec path.
                        planModels.forEachIndexed { ix, model ->
                            var ct: ComputeType? = null
                            val types = ComputeTypeProvider().computeTypes
                            for (th in types) {
                                val profileFormatted = FileUtils.getBaseName(th.profileBrf)
                                if (profileFormatted.equals(model, true)) {
                                    ct = th
                                    break
                                }
                            }
                            r.rules[ix].size = ct?.id ?: when (model) {
                                "LoGravel" -> 5
                                "NONE" -> 100
                                else -> 3
                            }
                        }

                        // finalize track
                        t.a(122, r.toJson())
                        // planTrack is set only after the rules JSON is stored on the track, so a
                        // failure at any step above leaves it null.
                        planTrack = t
                    }
                } catch (ex: Exception) {
                    logError(ex) { "getPlannedTrackFromSharedUrl(), corrupted planner input" }
                }

                // start planner, open track decoded from shared URL or decode plan and start planner
                if (planTrack != null) {
                    // A track built from the plan opens directly in the route planner.
                    RoutePlannerLauncher2.showRoutePlannerWithDefaults(activity, planTrack, null)
                } else {
                    // PlanCodec is used here only to check that the text decodes. The planner
                    // activity receives the original text in the planV2 extra, not the decoded
                    // plan.
                    val plan = try {
                        PlanCodec(1).decode(planS)
                    } catch (e: Exception) {
                        logDebug(e) { "handleActionView(), unable to decode plan: $planS" }
                        null
                    }
                    if (plan != null) {
                        // start planner
                        val i = Intent(activity, RoutePlannerActivity::class.java)
                        i.putExtra("planV2", planS)
                        BrowserRegistry.helper.startActivityOptions(activity, i)
                    } else {
                        val toast = ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
                        toast.text = "T:Unable to handle track plan"
                        toast.show(0L)
                    }
                }
                // This branch reports handled even when neither path succeeds, so web_plan text
                // never reaches the later handlers.
                true
            } else if (intent.hasExtra("point")) {
                // get point
                val p = LocusUtils.readFromIntent(intent, "point", Point::class.java) as Point?

                // add to map
                val geoName = if (p != null) MapLocusUtils.getGeoName(p) else null
                // A missing point, or a point without a geo name, still counts as handled. Only a
                // non-null point is added, and it goes through the delayed update.
                if (geoName.isNullOrEmpty() && p != null) {
                    // set fallback icon
                    p.a(5, "icon_direction_down.png")
                }
                if (p != null) {
                    PointUtils.updatePointDelayedDefault(1, p, true)
                }
                true
            } else if (TrackUtils2.hasTrackExtra(intent)) {
                // open track inside Locus Map
                val t = TrackUtils2.getTrackFromContainer2(
                        IntentExtraLoader(0, intent),
                        IntentExtraLoader(1, intent),
                        IntentExtraLoader(2, intent))

                // validate track
                if (t == null) {
                    // A track extra that cannot be loaded falls through to the file and URI
                    // handlers below.
                    false
                } else {
                    // update base information
                    TrackUtils2.updateIdFromMiddle(t)

                    // update GeoData and archive
                    MapLocusUtils.setGeoDataByte(t, 51)
                    // The track is stored before the map is asked to fit its locations. That
                    // action is queued with QueueMode.FORCE_CLEAR_QUEUE.
                    TrackUtils.insertTrack(t)

                    // move center of map
                    LocusUtils.getMapContent().enqueueAction(FitLocationsAction(t.G0, TaskDispatcher(18)), QueueMode.FORCE_CLEAR_QUEUE)
                    true
                }
            } else {
                // try to open URI
                GeoLinkParser.parseLink(activity, text)
            }

        if (handledAsView) {
            // view parsed as URI content, don't change anything
            logDebug { "handleActionView(), handled over 'Ext.ActionHandleIntentView'" }
            return
        }

        // try to handle as file
        val uri = intent.dataString ?: ""

        // check OAuth redirect
        if (intent.action == Intent.ACTION_VIEW && DeviceUtils.handleOAuthRedirect(intent.dataString)) {
            logDebug { "handleActionView(), handled over 'OAuthServiceV2'" }
            return
        }

        // handle WMS links
        val wmsUri = intent.dataString
            ?.takeIf { it.startsWith("locus-wms://") }
        if (wmsUri != null) {
            val urlIn = if (wmsUri.contains("://http")) {
                HttpUtils.createValidUrl(wmsUri)
            } else {
                "http://" + wmsUri.substring(12)
            }
            MapManagerActivity.startAddNewMap(AppContextHolder.fallbackActivity, Type.WMS, urlIn, "", "")
            logDebug { "handleActionView(), handled over 'AddWmsMap'" }
            return
        }

        // check deep links
        val dataString = intent.dataString ?: ""
        LocusUtils.getDataStore()
        // The prefix check ignores case, while the in-app-update comparison below is exact.
        if (dataString.startsWith("locus-map", ignoreCase = true)) {
            // find deep link definition that matches the host of the current URI
            val handledAsDeeplink = run deeplink@{
                val data = intent.dataString
                LocusUtils.getDataStore()
                if (data != "locus-map://in-app-update") {
                    val action = intent.data?.host ?: return@deeplink false
                    val deeplink = DeeplinkRegistry.findByHost(action) ?: return@deeplink false
                    deeplink.execute(activity,
                        source = ActionSource.NOTIFICATION, extras = Bundle().apply {
                            // Each query parameter is copied into the extras Bundle with a type
                            // taken from its text: Int if it parses as Int, else Double if
                            // LooseValueParser accepts it, else String. Example:
                            // ?zoom=12&lat=50.1&name=A gives Int 12, Double 50.1 and String A. The
                            // Int test comes first, so 12 is never stored as a Double.
                            intent.data?.let { d ->
                                d.queryParameterNames?.forEach { k ->
                                    val v = intent.getData()?.getQueryParameter(k)
                                    if (v?.toIntOrNull() != null) {
                                        putInt(k, v!!.toInt())
                                    } else if (v?.let { LooseValueParser.parseDouble(it) } != null) {
                                        putDouble(k, LooseValueParser.parseDouble(v!!) ?: throw NumberFormatException())
                                    } else {
                                        putString(k, v)
                                    }
                                }
                            }
                        })
                } else {
                    UtilsDeeplink.inAppUpdate.appUpdateManager.completeUpdate()
                }
                true
            }
            if (handledAsDeeplink) {
                logDebug { "handleActionView(), handled over 'UtilsDeeplink'" }
                return
            }
        }

        // handle Locus Actions URL
        val app = AppContextHolder.app
        // Every locus-actions URL ends the method after this block, whether or not one of its
        // branches acted.
        if (dataString.startsWith("locus-actions://", ignoreCase = true)) {
            // For track-record URLs, group 1 selects start or stop, and for start an optional
            // group 2 becomes the track name. Any other group 1 value does nothing.
            val matchResult = ActionUrlPatterns.TRACK_RECORD.find(dataString)
            if (matchResult != null) {
                val value = matchResult.groups[1]?.value
                if (value == "start") {
                    val arg1 = matchResult.groups[2]?.value
                    // start builds {track_record: {action: start, name}} and runs it through
                    // handleTasksWithFlags. stop passes {action: stop, auto_save: true} directly
                    // to handleTrackRecord.
                    val params = JsonObject()
                    val args = JsonObject()
                    args.put("action", "start")
                    if (arg1 != null) {
                        args.put("name", arg1)
                    }
                    params.put("track_record", args)
                    TaskHandler.handleTasksWithFlags(app, params, 4)
                } else if (value == "stop") {
                    val args = JsonObject()
                    args.put("action", "stop")
                    args.put("auto_save", true)
                    TaskHandler.handleTrackRecord(app, args)
                }
            } else {
                // task info actions defined by the host number
                var hostHandled = false
                val host = intent.data?.host
                if (host != null) {
                    // The host is parsed leniently with 0 as the default. A non-numeric host
                    // therefore takes the else branch, is logged and then goes to the task queue.
                    when (LooseValueParser.parseIntOr(0, host)) {
                        1 -> {
                            val labelIds = intArrayOf(20)
                            val storeIntent = Intent(activity, StoreActivity::class.java)
                            if (labelIds.isNotEmpty()) {
                                storeIntent.putExtra("label_ids", labelIds)
                            }
                            storeIntent.putExtra("region_id", 1)
                            activity.startActivity(storeIntent)
                            hostHandled = true
                        }
                        3 -> {
                            // Host 3 shows a bundled HTML page full screen, without zoom buttons.
                            val dialog = WebViewFragment()
                            val bundle = WebViewFragment.createArgs("Beta version",
                                "file:///android_asset/announcement_beta_version.html")
                            bundle.putString("KEY_DISPLAY_STYLE", "FULLSCREEN")
                            bundle.putBoolean("allowZoomButtons", false)
                            dialog.arguments = bundle
                            DialogShower.show(activity, dialog, "DIALOG_TAG_MY_HISTORY")
                            hostHandled = true
                        }
                        else -> {
                            logWarn { "doActionTaskInfoAction($host), not handled" }
                        }
                    }
                }

                // Hosts that were not handled become a task built from the whole URI string.
                if (!hostHandled) {
                    // create the task queue lazily
                    if (TaskQueue2.instance == null) {
                        synchronized(TaskQueue2.lock) {
                            if (TaskQueue2.instance == null) {
                                TaskQueue2.instance = TaskQueue2()
                            }
                        }
                    }
                    val queue = TaskQueue2.instance!!
                    queue.addTask(LocusActionsTasks.createLocusActionsTask(dataString), true, true)
                }
            }

            logDebug { "handleActionView(), handled over 'UtilsLocusActions'" }
            return
        }

        // check URI content
        if (GoogleMapsUriParser.parseGoogleMapsUri(uri, "")) {
            logDebug { "handleActionView(), handled over 'GoogleMapsUriHandler'" }
            return
        } else if (handleOpenStreetMapUri2(activity, uri)) {
            logDebug { "handleActionView(), handled over 'OpenStreetMapUri'" }
            return
        }

        // From here on only the data URI is examined. Google Maps and OpenStreetMap links are
        // tried before geo: URIs, and any geo: URI ends the method here, even one with neither a
        // location nor a query.
        val geoIntent = parseGeoUri(intent, uri)
        if (geoIntent != null) {
            // open a point on a map
            val zoom = geoIntent.zoom?.plus(8)
            val loc = geoIntent.toLocation()
            if (loc != null) {
                loc.B(ResourceUtils.getStringRes(R.string.point))
                // The point is named by the query, or by the default name when there is no query,
                // since addLocationPoint replaces an empty name.
                addLocationPoint(geoIntent.query ?: "", loc)
                centerMapDelayed2(location = loc, zoom = zoom)
            } else {
                val query = geoIntent.query
                if (query != null && !query.isBlank()) {
                    // Without coordinates, the query is tried first as a location text, then as a
                    // remote KML or GPX URL, and otherwise as search text.
                    val queryLoc = GeoHelper.parseLocation(query)
                    if (queryLoc != null) {
                        addLocationPoint(query, queryLoc)
                        centerMapDelayed2(location = queryLoc, zoom = zoom)
                    } else if (query.startsWith("http")
                            && (query.contains("kml") || query.contains("gpx"))) {
                        if (query.isEmpty()) {
                            logWarn { "showImportRemoteFile($activity, $query), incorrect remote URL parameter" }
                            Toaster.showUnexpectedError()
                        } else {
                            // Opening the remote file is wrapped in a PermissionRequest, so the
                            // UrlAction is run through PermissionHandler rather than directly.
                            PermissionHandler.request(activity,
                                PermissionRequest(12040, intArrayOf(10), UrlAction(query, 3)))
                        }
                    } else {
                        startSearch(activity, query)
                    }
                }
            }
            logDebug { "handleActionView(), handled over 'GeoUri'" }
            return
        }

        // if we have my own link service
        if (DynamicLinkHandler.handleUri(activity, uri)) {
            logDebug { "handleActionView(), handled over 'CustomLinkHandler'" }
            return
        }

        // points passed as byte array extra
        if (uri.startsWith("legacy.points:")) {
            // 'legacy.points:' is fourteen characters long, and the rest of the URI names the
            // byte-array extra to read. For example, legacy.points:myKey reads the extra myKey. A
            // missing extra is passed on as null.
            IntentApiHelper.manageIntentExtra(intent.getByteArrayExtra(uri.substring(14)))
            return
        }

        // open content over import
        if (handleImport(activity, intent, uri)) {
            logDebug { "handleActionView(), handled over 'Import'" }
            return
        }

        // if URI is not blank, check if it is at least "known"
        if (uri.isNotBlank()) {
            // Non-blank data that no handler accepted shows an alert with the URI added to the
            // message. A blank URI only logs the warning below.
            logError { "handleActionView(" + activity + ", " + intent.describeIntent() + "), not handled" }
            val toast = ToastBuilder(MessageType.ALERT, ToastDuration.MEDIUM)
            toast.text = ResourceUtils.getStringRes(R.string.unsupported_file_format) + ": " + uri
            toast.show(0L)
            return
        }

        // nothing to process
        logWarn { "handleActionView(" + activity + ", " + intent.describeIntent() + "), no data, not handled" }
    }

    /**
     * Parses the three texts and centers the map only for a valid position, adding 8 to the zoom.
     * Unparsable coordinates become NaN and fail the position check. An unparsable zoom becomes
     * null and is passed on that way. Returns whether the map was centered.
     */
    fun centerMapOnCoordinates(lonText: String, latText: String, zoomText: String): Boolean {
        val lat = LooseValueParser.parseDoubleOrNaN(latText)
        val lon = LooseValueParser.parseDoubleOrNaN(lonText)
        val zoom = LooseValueParser.parseInteger(zoomText)
        if (GeometryUtils.isValidPosition(lon, lat, false)) {
            centerMapDelayed2(Location(lat, lon), zoom?.plus(8))
            return true
        }
        return false
    }

    // logging over the core category, message is created only if the level is enabled
    private inline fun logDebug(throwable: Throwable? = null, message: () -> String) {
        val category = LogCategory.CORE
        if (category.level.value <= 3) {
            val logger = Logger.instance ?: LoggerDefault
            logger.logD(Logger.getTag(category, null), message(), throwable)
        }
    }

    /**
     * Works like logDebug and logs when the category level value is at most 5.
     */
    private inline fun logWarn(throwable: Throwable? = null, message: () -> String) {
        val category = LogCategory.CORE
        if (category.level.value <= 5) {
            val logger = Logger.instance ?: LoggerDefault
            logger.logW(Logger.getTag(category, null), message(), throwable)
        }
    }

    /**
     * Works like logDebug and logs when the category level value is at most 6.
     */
    private inline fun logError(throwable: Throwable? = null, message: () -> String) {
        val category = LogCategory.CORE
        if (category.level.value <= 6) {
            val logger = Logger.instance ?: LoggerDefault
            logger.logE(Logger.getTag(category, null), message(), throwable)
        }
    }
}
