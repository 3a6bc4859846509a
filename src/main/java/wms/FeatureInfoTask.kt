/*
 * Queries a WMS service for feature information at one map point and prepares the reply for
 * display. visit builds a GetFeatureInfo URL from the service capabilities and sizes the query box
 * to one map tile centred on the point's screen position. It then runs the request and turns the
 * reply into HTML, which it stores in html. finish reads that field and opens the result with a
 * title when the HTML body has visible text; otherwise it shows a warning toast. A reply that is a
 * single HTML table is rewritten into label/value rows, and a reply in any other info format is
 * escaped inside a pre block.
 */
package wms

import app.activity2.BaseActivity
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.maps.services.wms.WmsProviderDecorator
import app.ui.common.CommonUtils
import app.locus.util2.LocusUtils
import app.net2.DocumentPhase
import app.net2.HtmlBuilder
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import lambdas.SwitchLambda
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import network.RequestExecutor
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.progress.TaskContext
import app.context.ResourceUtils
import geometry.model.TreeVisitor
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import wms.HtmlTableHandler
import app.xml.XmlReader
import app.util13.AppUtils

class FeatureInfoTask(
    val parser: TableParser,
    val lon: Double,
    val lat: Double,
    val activity: BaseActivity
) : TreeVisitor(4) {

    /**
     * Result of visit, read by finish. It stays null when capabilities are missing, no layer is
     * queryable, the request fails or the reply is empty, and finish then shows nothing.
     */
    var html: String? = null

    override fun visit(taskContext: TaskContext) {
        val locale = Locale.ROOT
        val mapService = parser.kind
        val capa = mapService.capabilities
        val layer = capa?.layer

        // Both the capabilities and their root layer are needed; without them the task logs a
        // warning and yields no data.
        val htmlResult = if (capa != null && layer != null) {
            val layerNames = layer.getNamesForCrs(mapService.crs, true)
            // A two-element result whose first entry is empty means no layer is enabled for
            // querying. Only the first entry is sent below, as both QUERY_LAYERS and LAYERS.
            if (layerNames.size == 2 && layerNames[0].isEmpty()) {
                Toaster.show(R.string.wms_feature_info_no_query_layers_enabled, ToastDuration.MEDIUM)
                null
            } else {
                val baseUrl = mapService.capabilities!!.request.featureInfoOperation.getUrl()
                val urlBuilder = baseUrl.toHttpUrl().newBuilder()

                // SERVICE is added only when the capabilities URL does not already carry it. The
                // URL is lowered first so the match ignores case and the parameter is not
                // duplicated.
                val lowerUrl = baseUrl.lowercase(Locale.getDefault())
                if (!lowerUrl.contains("service=wms", false)) {
                    urlBuilder.addQueryParameter("SERVICE", "WMS")
                }

                urlBuilder.addQueryParameter("VERSION", mapService.version)
                urlBuilder.addQueryParameter("REQUEST", "GetFeatureInfo")
                WmsProviderDecorator(mapService).addCrsParameter(urlBuilder)
                // The image format is taken from the GetMap operation, while INFO_FORMAT below
                // comes from GetFeatureInfo; INFO_FORMAT also decides later how the reply is
                // rendered.
                urlBuilder.addQueryParameter("FORMAT", mapService.capabilities!!.request.mapOperation.getFormat())
                urlBuilder.addQueryParameter("STYLES", "")
                urlBuilder.addQueryParameter("QUERY_LAYERS", layerNames[0])
                urlBuilder.addQueryParameter("LAYERS", layerNames[0])
                urlBuilder.addQueryParameter("INFO_FORMAT", mapService.capabilities!!.request.featureInfoOperation.getFormat())

                // TRANSPARENT=TRUE is forced only when the base URL does not mention transparent
                // anywhere, in any letter case.
                if (!CommonUtils.containsIgnoreCase(baseUrl, "transparent", false)) {
                    urlBuilder.removeAllQueryParameters("TRANSPARENT")
                    urlBuilder.addQueryParameter("TRANSPARENT", "TRUE")
                }

                // Asks the server for at most 10 features.
                urlBuilder.addQueryParameter("FEATURE_COUNT", "10")

                // The point is projected to screen pixels through the current map state, so the
                // query box depends on the map's present zoom and position.
                val pc = LocusUtils.getMapState().getCooTransform()
                val location = Location().apply {
                    y(this@FeatureInfoTask.lat)
                    A(this@FeatureInfoTask.lon)
                }
                val fs = pc.locationToPixels(location)

                // query area is one tile centered on the requested point
                val mapTileWidth = mapService.getTileWidth()
                val mapTileHeight = mapService.getTileHeight()
                val screenX = fs[0]
                val halfTileW = mapTileWidth / 2.0f
                val screenY = fs[1]
                val halfTileH = mapTileHeight / 2.0f
                // Corners lie half a tile away in each direction. For example, a 256x256 tile at
                // pixel (500,300) gives corners (372,172) and (628,428), which are turned back
                // into locations.
                val minScreenLoc = pc.screenToLocation((screenX - halfTileW), (screenY - halfTileH))
                val maxScreenLoc = pc.screenToLocation((fs[0] + halfTileW), (fs[1] + halfTileH))

                val crsTransform = mapService.crsTransform!!
                // coefficients is a scratch array owned by the shared transform, so it is filled,
                // transformed and read entirely under the transform's lock. Without the lock,
                // another caller could overwrite the corners mid-use.
                synchronized(crsTransform.lock) {
                    // corners of the area, transformed into the service's CRS
                    val points = crsTransform.coefficients
                    // The eight slots hold four corners as x,y pairs: (x1,y1), (x2,y1), (x1,y2)
                    // and (x2,y2).
                    points[0] = minScreenLoc.E0
                    val x1 = points[0]
                    points[1] = minScreenLoc.Z
                    val y1 = points[1]
                    points[2] = maxScreenLoc.E0
                    val x2 = points[2]
                    points[3] = y1
                    points[4] = x1
                    points[5] = maxScreenLoc.Z
                    val y2 = points[5]
                    points[6] = x2
                    points[7] = y2

                    val copy = crsTransform.transformer.forward(points)
                    // Each bound averages the two transformed corners that share that edge. For
                    // example, minLon comes from the x values of (x1,y1) and (x1,y2), which evens
                    // out skew introduced by the projection.
                    val minLon = (copy[0] + copy[4]) / 2.0
                    val minLat = (copy[1] + copy[3]) / 2.0
                    val maxLon = (copy[2] + copy[6]) / 2.0
                    val maxLat = (copy[5] + copy[7]) / 2.0

                    val category = LogCategory.CORE
                    // Debug output of the box size in service units, written only when the core
                    // category's level allows it.
                    if (category.level.priority <= 3) {
                        (Logger.instance ?: LoggerDefault).logD(
                            Logger.createTag(category, null),
                            "addBBoxCoordinates(), dimX: ${(maxLon - minLon)}, dimY: ${(maxLat - minLat)}",
                            null
                        )
                    }

                    // flag set means the axis order is swapped
                    when (crsTransform.flag) {
                        // Values are printed with %f in Locale.ROOT, so the decimal separator is a
                        // dot whatever the device locale is.
                        false -> urlBuilder.addQueryParameter("BBOX", String.format(locale, "%f,%f,%f,%f", minLon, maxLat, maxLon, minLat))
                        true -> urlBuilder.addQueryParameter("BBOX", String.format(locale, "%f,%f,%f,%f", maxLat, minLon, minLat, maxLon))
                    }
                    // WIDTH and HEIGHT equal the tile size, matching the pixel span used to build
                    // the box.
                    urlBuilder.addQueryParameter("WIDTH", String.format(locale, "%d", mapTileWidth))
                    urlBuilder.addQueryParameter("HEIGHT", String.format(locale, "%d", mapTileHeight))
                }

                // The queried pixel is the tile centre. WMS 1.3.0 names it I/J and other versions
                // X/Y; a 256-pixel tile gives 128 for both.
                when (mapService.getWmsVersion()) {
                    WmsVersion.V_1_3_0 -> {
                        urlBuilder.addQueryParameter("I", (mapTileWidth / 2).toString())
                        urlBuilder.addQueryParameter("J", (mapTileHeight / 2).toString())
                    }
                    else -> {
                        urlBuilder.addQueryParameter("X", (mapTileWidth / 2).toString())
                        urlBuilder.addQueryParameter("Y", (mapTileHeight / 2).toString())
                    }
                }

                val request = mapService.buildRequest(urlBuilder)
                // On success the raw body bytes are passed on; on failure the error is shown as a
                // toast and the response is closed.
                val response = RequestExecutor.execute(request, null, null)

                if (response.isSuccessful) {
                    ResponseUtils.bodyAsBytes(response)
                } else {
                    Toaster.showMessage(ResponseUtils.buildErrorResult("lco, WMS, getFeatureInfo", response))
                    response.close()
                    null
                }
            }
        } else {
            val category = LogCategory.CORE
            if (category.level.priority <= 5) {
                (Logger.instance ?: LoggerDefault).logW(
                    Logger.createTag(category, null),
                    "fetch($lon, $lat), invalid capabilities",
                    null
                )
            }
            null
        }

        // When there are no bytes, the task returns without touching html.
        if (htmlResult == null || htmlResult.isEmpty()) {
            return
        }

        // The format is read again from capabilities, which was non-null when the bytes were
        // obtained.
        val infoFormat = parser.kind.capabilities!!.request.featureInfoOperation.getFormat()
        // The reply bytes are decoded as UTF-8 here, whatever charset the server declares.
        val rawHtml = String(htmlResult, Charsets.UTF_8)

        // Only a text/html reply is kept as HTML. Any other info format is XML-escaped and wrapped
        // in a pre block, so it displays as literal text.
        val processedHtml = if (infoFormat == "text/html") {
            // a single table is converted to a vertical key/value layout
            val matches = TableParser.TABLE_PATTERN.findAll(rawHtml).count() == 1
            val wrappedHtml = if (matches && CommonUtils.containsIgnoreCase(rawHtml, "<tr", false)) {
                try {
                    val items = ArrayList<Any?>()
                    val othersValues = ArrayList<Any?>()
                    val index = Ref.ObjectRef<Any?>()

                    // The handler fills items and othersValues while the parsed elements are
                    // walked. Each entry of othersValues is then treated as a list.
                    XmlReader(rawHtml.toByteArray(Charsets.UTF_8))
                        .parseElements(
                            HtmlTableHandler(
                                23,
                                index,
                                othersValues,
                                items
                            )
                        )

                    if (items.isNotEmpty() && othersValues.isNotEmpty()) {
                        // Every row list must have as many entries as items. A single mismatched
                        // row drops the rewrite, and the raw HTML is used instead.
                        val validRows = othersValues.all { (it as List<*>).size == items.size }
                        if (validRows) {
                            val hb = HtmlBuilder()
                            SwitchLambda(21, othersValues, items).invoke(hb)
                            val sb = hb.buffer
                            // Open elements are closed first. If the builder is still in its body
                            // phase, the closing wrapper is appended by hand and the phase is
                            // marked CLOSED.
                            hb.closeOpenElements()
                            if (hb.phase == DocumentPhase.BODY) {
                                sb.append("</div></body></html>")
                                hb.phase = DocumentPhase.CLOSED
                            }
                            sb.toString()
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.level.priority <= 5) {
                        (Logger.instance ?: LoggerDefault).logW(
                            Logger.createTag(category, null),
                            "convertToVerticalLayout(), parsing failed, using raw HTML",
                            e
                        )
                    }
                    null
                }
            } else {
                null
            }
            // A null from any rejected step above falls back to the unmodified reply.
            wrappedHtml ?: rawHtml
        } else {
            "<html><body><pre>${AppUtils.escapeXmlText(rawHtml)}</pre></body></html>"
        }

        this.html = processedHtml
    }

    /**
     * Runs after visit and reads html. A null html shows nothing, while empty HTML or a body
     * holding only whitespace gives the warning toast.
     */
    override fun finish() {
        val currentHtml = html
        if (currentHtml != null) {
            if (currentHtml.length != 0) {
                // show the result only when the body has some content
                val matcher = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.DOTALL).matcher(currentHtml)
                if (matcher.find()) {
                    val body = matcher.group(1) ?: ""
                    // Trimming with <= ' ' strips spaces and control characters, so a body made
                    // only of line breaks counts as empty.
                    if (body.trim { it <= ' ' }.length > 0) {
                        // The service key titles the result; a blank key falls back to the WMS
                        // type title.
                        val title = parser.kind.getServiceKey().let {
                            if (it.isBlank()) Type.WMS.title else it
                        }
                        activity.runOnUiThread(androidx.car.app.utils.c_2(3, activity, null, title, currentHtml))
                        return
                    }
                }
            }
            val toastMessage = ResourceUtils.getStringRes(R.string.no_available_information_at_this_point)
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                .apply { text = toastMessage }
                .show(0L)
        }
    }
}
