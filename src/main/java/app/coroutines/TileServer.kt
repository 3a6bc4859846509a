/*
 * Serves a local HTTP map endpoint from one shared object: a redirect from the root, in-memory
 * cached HTML/JS/CSS assets, a JSON status page, and image tiles at /map/{z}/{x}/{y}.{ext}.
 * handleRequest parses the raw request target, rejects malformed URLs and non-GET/HEAD methods,
 * passes the URL to routeRequest and turns any non-cancellation exception into a 400 JSON error.
 * Tile requests that carry a matching viewport update the shared viewportState and are answered
 * from viewportState.loadTile, with 503 when the tile doesn't arrive. Requests without a viewport
 * clear that state and render tiles one at a time through tileRenderer.
 */
package app.coroutines

import app.assets.AssetUtils
import app.map.action.MapContent
import app.webserver.TinyWebServer
import app.webserver.TinyWebServerResponse
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.math.abs
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONArray
import org.json.JSONObject
import app.map3.LocalMapLayer
import app.map3.OnlineMapLayer

/**
 * Tile server for the web map clients.
 *
 * Two rendering modes:
 * - **Viewport**: tiles matching the client's viewport zoom (vz param) are served
 *   from the viewport renderer.
 * - **Fallback**: tiles without a viewport are rendered one by one, with no
 *   viewport-area dependency.
 */
internal object TileServer : TinyWebServer() {

    /**
     * Read by the status route to find the active layer; volatile so request threads see the
     * latest assignment.
     */
    @Volatile
    var mapSource: MapContent? = null

    @Volatile
    var fallbackSource: MapContent? = null

    @Volatile
    var viewportRenderer: AppContext? = null
    /**
     * Holds the newest client viewport and the last snapshot (lastTile); tileRequest writes the
     * viewport under this object's monitor, and both the tile and status routes read it.
     */
    val viewportState = ViewportRenderer()
    /**
     * Used only by fallbackTile, for requests that carry no viewport.
     */
    val tileRenderer = SingleTileRenderer()
    /**
     * Only read here, as the "revision" field of the status JSON.
     */
    val revision = AtomicInteger(0)
    /**
     * Keyed by asset path; filled on the first non-empty load and never evicted here, so later
     * requests skip AssetUtils.
     */
    private val assetCache = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()

    // HTTP

    private fun okResponse(body: ByteArray, contentType: String, cacheControl: String) = TinyWebServerResponse(
        statusCode = HttpURLConnection.HTTP_OK,
        statusText = "OK",
        contentType = contentType,
        data = body,
        headers = mapOf("Cache-Control" to cacheControl),
    )

    /**
     * Tiles are cacheable for 300 seconds unless noCache is set, which fallbackTile does for
     * non-cacheable results.
     */
    private fun tileResponse(body: ByteArray, format: ImageFormat, noCache: Boolean) = okResponse(
        body = body,
        contentType = format.mimeType,
        cacheControl = if (noCache) "no-cache" else "public, max-age=300",
    )

    @OptIn(ExperimentalEncodingApi::class)
    override suspend fun handleRequest(
        method: String,
        path: String,
    ): TinyWebServerResponse {
        val startMs = System.currentTimeMillis()

        // The request target is only a path and query, so a dummy scheme and host are prefixed to
        // parse it; an unparsable target gets 400 before the method is checked.
        val url = "http://server$path".toHttpUrlOrNull() ?: run {
            // Raw request parts may hold any bytes, log them base64-encoded.
            val loggedMethod = Base64.Default.encode(method.toByteArray(Charsets.US_ASCII))
            val loggedPath = Base64.Default.encode(path.toByteArray(Charsets.US_ASCII))
            logD(null, e = "processRequest(), <malformed URL> → 400 method(${method.length} B)=$loggedMethod path(${path.length} B)=$loggedPath")
            return jsonError(HttpURLConnection.HTTP_BAD_REQUEST, "bad_request", "Malformed URL")
        }

        // HEAD goes through the same routing as GET.
        if (method != "GET" && method != "HEAD") {
            return jsonError(HttpURLConnection.HTTP_BAD_REQUEST, "bad_request", "Only GET requests are supported")
        }

        // Any other exception from routing or rendering becomes a 400 whose message includes the
        // exception text.
        val response = try {
            routeRequest(url)
        } catch (e: CancellationException) {
            // Never swallow coroutine cancellation.
            throw e
        } catch (e: Exception) {
            logE("processRequest(${url.encodedPath})", e)
            jsonError(HttpURLConnection.HTTP_BAD_REQUEST, "bad_request", "Invalid request: ${e.message}")
        }

        // Covers routing and rendering, including a tile wait of up to 20 s.
        val durationMs = System.currentTimeMillis() - startMs
        logD(null, e = "processRequest(), $method ${url.encodedPath} → ${response.statusCode} (${response.data.size} B, ${durationMs}ms)")

        return response
    }

    /**
     * On a cache miss the asset is loaded; an empty result returns 503 straight out of the also
     * block, so it isn't cached and the next request retries the load.
     */
    private fun staticAsset(path: String, contentType: String, cacheControl: String): TinyWebServerResponse {
        val body = assetCache[path] ?: AssetUtils.loadAsset(path).also {
            if (it.isEmpty()) {
                return jsonError(HttpURLConnection.HTTP_UNAVAILABLE, "service_unavailable", "Asset not available")
            }
            assetCache[path] = it
        }
        return okResponse(body, contentType, cacheControl)
    }

    /**
     * For "/map/12/34/56.png" the segments are [map, 12, 34, 56.png], hence exactly four; the
     * first segment isn't checked because routeRequest only sends paths under /map/.
     */
    private suspend fun tileRequest(url: HttpUrl): TinyWebServerResponse {
        val segments = url.pathSegments
        if (segments.size != 4) {
            return jsonError(HttpURLConnection.HTTP_BAD_REQUEST, "bad_request", "Expected /map/{z}/{x}/{y}.{png|jpg}")
        }

        val z = segments[1].toIntOrNull() ?: return jsonError(HttpURLConnection.HTTP_BAD_REQUEST, "bad_request", "Expected /map/{z}/{x}/{y}.{png|jpg}")
        val x = segments[2].toIntOrNull() ?: return jsonError(HttpURLConnection.HTTP_BAD_REQUEST, "bad_request", "Expected /map/{z}/{x}/{y}.{png|jpg}")

        val yExtension = segments[3]
        // Rejects a last segment with no dot or an empty y, such as "png" or ".png".
        val dotIndex = yExtension.indexOf('.')
        if (dotIndex <= 0) {
            return jsonError(HttpURLConnection.HTTP_BAD_REQUEST, "bad_request", "Expected /map/{z}/{x}/{y}.{png|jpg}")
        }
        val y = yExtension.substring(0, dotIndex).removeSuffix("@2x").toIntOrNull()
            ?: return jsonError(HttpURLConnection.HTTP_BAD_REQUEST, "bad_request", "Expected /map/{z}/{x}/{y}.{png|jpg}")
        // Everything after the first dot is the extension, matched case-insensitively, so "56.PNG"
        // is accepted but "56.tar.png" gets 400.
        val format = when (yExtension.substring(dotIndex + 1).lowercase()) {
            "png" -> ImageFormat.PNG
            "jpg", "jpeg" -> ImageFormat.JPEG
            else -> return jsonError(HttpURLConnection.HTTP_BAD_REQUEST, "bad_request", "Expected /map/{z}/{x}/{y}.{png|jpg}")
        }

        // A viewport exists only when vbbox has exactly four numeric parts and vz is an integer;
        // otherwise it is null, just as if no viewport had been sent. A missing t falls back to
        // the current time, which usually orders the request after earlier client sequences.
        val viewport = url.queryParameter("vbbox")?.let { vbbox ->
            val parts = vbbox.split(',')
            if (parts.size == 4) {
                val west = parts[0].toDoubleOrNull()
                val south = parts[1].toDoubleOrNull()
                val east = parts[2].toDoubleOrNull()
                val north = parts[3].toDoubleOrNull()
                if (west != null && south != null && east != null && north != null) {
                    val vz = url.queryParameter("vz")?.toIntOrNull()
                    if (vz != null) {
                        val vw = url.queryParameter("vw")?.toIntOrNull() ?: 1024
                        val vh = url.queryParameter("vh")?.toIntOrNull() ?: 768
                        val clientSeq = url.queryParameter("t")?.toLongOrNull() ?: System.currentTimeMillis()
                        Viewport(west, south, east, north, vz, vw, vh, clientSeq)
                    } else null
                } else null
            } else null
        }

        // Only honor the viewport if the tile's z equals its zoom or its zoom + 1;
        // the effective viewport then takes the tile's z.
        val effectiveViewport = viewport?.let { vp ->
            if (z == vp.slippyZoom || z == vp.slippyZoom + 1) Viewport(vp.west, vp.south, vp.east, vp.north, z, vp.pixelWidth, vp.pixelHeight, vp.clientSeq)
            else null
        }

        // Update viewport (newest wins via clientSeq).
        val effectiveVp = effectiveViewport
        // Example: with vz=12, tiles at z=12 and z=13 are accepted, and a z=13 request stores a
        // viewport with slippyZoom 13. The lock keeps concurrent tile requests from interleaving
        // this compare-and-replace.
        if (effectiveVp != null) synchronized(viewportState) {
            val existing = viewportState.viewport
            // Replaced only for a strictly greater clientSeq; an equal or older sequence leaves
            // the stored viewport as it is.
            if (existing == null || existing.clientSeq < effectiveVp.clientSeq) {
                // The store happens for every newer sequence, but the log is written only when the
                // zoom changes or any edge moves by at least 1e-5 degrees.
                viewportState.viewport = effectiveVp
                // Only log when the viewport actually changed
                if (existing == null
                    || existing.slippyZoom != effectiveVp.slippyZoom
                    || !(abs(existing.west - effectiveVp.west) < 1e-5)
                    || !(abs(existing.south - effectiveVp.south) < 1e-5)
                    || !(abs(existing.east - effectiveVp.east) < 1e-5)
                    || !(abs(existing.north - effectiveVp.north) < 1e-5)
                ) {
                    val action = if (existing == null) "initial" else "changed"
                    (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, "ViewportRenderer"),
                        "viewport $action: z=${effectiveVp.slippyZoom}" +
                            " bbox=(${ViewportRenderer.formatCoord(effectiveVp.west)},${ViewportRenderer.formatCoord(effectiveVp.south)}," +
                            "${ViewportRenderer.formatCoord(effectiveVp.east)},${ViewportRenderer.formatCoord(effectiveVp.north)})" +
                            " size=${effectiveVp.pixelWidth}x${effectiveVp.pixelHeight}", null
                    )
                }
            }
        } else if (viewport == null && viewportState.viewport != null) {
            // Request without a viewport: drop the stored viewport and snapshot.
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(LogCategory.CORE, "ViewportRenderer"), "viewport cleared", null)
            // A request with no usable viewport, including a malformed vbbox, clears both fields,
            // so later viewport-less tiles go to fallbackTile.
            viewportState.viewport = null
            viewportState.lastTile = null
        }

        // A viewport whose zoom doesn't fit the tile's z can't place the tile
        // on the viewport grid, so reject it with 404.
        if (viewport != null && effectiveViewport == null) {
            // Example: vz=12 with a tile at z=14 is neither 12 nor 13, so the answer is 404.
            logD(null, e = "tile $z/$x/$y \u2192 404 (off-viewport-zoom, vz=${viewport.slippyZoom})")
            return jsonError(HttpURLConnection.HTTP_NOT_FOUND, "not_found", "Requested resource not found")
        }

        // Ask the viewport renderer first, waiting up to 20 s for the tile.
        val tileStart = System.currentTimeMillis()
        // Blocks for up to 20000 ms; a non-null result is served at once.
        val data = viewportState.loadTile(x, y, z, format, 20000L)
        if (data != null) {
            val elapsed = System.currentTimeMillis() - tileStart
            // Anything served within 10 ms is logged as a hit, otherwise as the time waited.
            val callAgo = when {
                elapsed < 10 -> "hit"
                else -> "waited=${elapsed}ms"
            }
            logD(null, e = "tile $z/$x/$y → $callAgo")
            return tileResponse(data, format, noCache = false)
        }

        // loadTile returned null: with an active viewport answer 503,
        // otherwise render the tile through the fallback.
        if (viewportState.viewport != null) {
            // The viewport is read again after the wait, so if another request cleared it
            // meanwhile, this tile falls through to the fallback instead of 503.
            val elapsed = System.currentTimeMillis() - tileStart
            val allTiles = viewportState.lastTile
            val snapshot = allTiles?.let {
                SnapshotInfo(it.zoom, it.width * it.height, it.invalidCount, System.currentTimeMillis() - it.timestamp)
            }
            // No snapshot gives "no-snapshot"; a snapshot that covers x, y, z means the wait ran
            // out; any other case means the tile lies outside the snapshot grid.
            val reason = when {
                snapshot == null -> "no-snapshot"
                viewportState.lastTile?.covers(x, y, z) == true -> "timeout=${elapsed}ms"
                else -> "outside-grid"
            }
            logD(null, e = "tile $z/$x/$y → 503 ($reason)")
            return jsonError(HttpURLConnection.HTTP_UNAVAILABLE, "service_unavailable", "Render not ready ($reason)")
        }

        return fallbackTile(x, y, z, format)
    }

    /**
     * Exact paths are checked before the "/map/" prefix, so /map/status and the asset paths never
     * reach tileRequest.
     */
    private suspend fun routeRequest(url: HttpUrl): TinyWebServerResponse = when {
        // An empty or root path gets a 302 to /map with an empty body.
        url.encodedPath == "" || url.encodedPath == "/" ->
            TinyWebServerResponse(
                statusCode = HttpURLConnection.HTTP_MOVED_TEMP,
                statusText = "Found",
                contentType = "",
                data = ByteArray(0),
                headers = mapOf("Location" to "/map"),
            )

        // /map and /map/leaflet serve the same page with no-cache, while the script and stylesheet
        // below are cacheable for a day (86400 s).
        url.encodedPath == "/map" -> { staticAsset("httpServer/leaflet.html", "text/html; charset=utf-8", "no-cache") }

        url.encodedPath == "/map/leaflet" -> {
            staticAsset("httpServer/leaflet.html", "text/html; charset=utf-8", "no-cache")
        }

        url.encodedPath == "/map/leaflet.js" -> {
            staticAsset("httpServer/leaflet.js", "text/javascript; charset=utf-8", "public, max-age=86400")
        }

        url.encodedPath == "/map/leaflet.css" -> {
            staticAsset("httpServer/leaflet.css", "text/css; charset=utf-8", "public, max-age=86400")
        }

        url.encodedPath == "/map/maplibre" -> {
            staticAsset("httpServer/maplibre.html", "text/html; charset=utf-8", "no-cache")
        }

        url.encodedPath == "/map/status" -> {
            val source = mapSource
            val layerForZoom = source?.getActiveLayer()
            // If getServerUrl gives null, the address is built from the bound socket's port, or -1
            // when there is no socket.
            val serverUrl = getServerUrl() ?: ("http://localhost:${serverSocket?.localPort ?: -1}")
            val statusJson = JSONObject().apply {
                put("server", "Locus Map Tile Server v2.0")
                put("address", serverUrl)

                val mapJson = if (layerForZoom != null) {
                    // Zoom range from the map configs, defaulting to 8..27.
                    val mapConfigs = layerForZoom.getMapConfigs(false)
                    val minZoom = mapConfigs.minOfOrNull { it.zoomLevel } ?: 8
                    val maxZoom = mapConfigs.maxOfOrNull { it.zoomLevel } ?: 27
                    // Map config zooms are offset by 8 against the client's z.
                    val leafletMinZoom = minZoom - 8
                    val leafletMaxZoom = maxZoom - 8
                    val layerType = when (layerForZoom) {
                        is OnlineMapLayer -> "online"
                        is LocalMapLayer -> "local"
                        else -> "other"
                    }
                    JSONObject().apply {
                        put("name", layerForZoom.getLayerName())
                        put("type", layerType)
                        put("revision", revision.get())
                        put("zoomRange", JSONArray().apply {
                            put(leafletMinZoom)
                            put(leafletMaxZoom)
                        })
                        // Always advertises the png form of the tile path, though tileRequest also
                        // accepts jpg and jpeg.
                        put("tileUrl", "$serverUrl/map/{z}/{x}/{y}.png")
                    }
                } else {
                    // With no mapSource or no active layer, "map" is JSON null.
                    JSONObject.NULL
                }
                put("map", mapJson)

                // The tile count is width times height of the last snapshot, and its age is
                // measured from its timestamp to now.
                val snapshotInfo = viewportState.lastTile?.let { snapshot ->
                    SnapshotInfo(
                        snapshot.zoom,
                        snapshot.width * snapshot.height,
                        snapshot.invalidCount,
                        System.currentTimeMillis() - snapshot.timestamp,
                    )
                }
                val snapshotJson = snapshotInfo?.let {
                    JSONObject().apply {
                        put("zoom", it.slippyZoom)
                        put("tiles", it.tileCount)
                        put("invalid", it.invalidCount)
                        put("ageMs", it.ageMs)
                    }
                } ?: JSONObject.NULL
                put("snapshot", snapshotJson)
            }

            // Pretty-printed with an indent of 4 spaces.
            val body = statusJson.toString(4).toByteArray(Charsets.UTF_8)
            TinyWebServerResponse(
                statusCode = HttpURLConnection.HTTP_OK,
                statusText = "OK",
                contentType = "application/json",
                data = body,
                headers = mapOf("Cache-Control" to "no-cache"),
            )
        }

        // Every other /map/ path is treated as a tile request, and tileRequest answers 400 when
        // its shape doesn't match.
        url.encodedPath.startsWith("/map/") -> tileRequest(url)

        else -> {
            val body = """{"error":"not_found","message":"Requested resource not found"}""".toByteArray(Charsets.UTF_8)
            TinyWebServerResponse(
                statusCode = HttpURLConnection.HTTP_NOT_FOUND,
                statusText = "Not Found",
                contentType = "application/json",
                data = body,
                headers = emptyMap(),
            )
        }
    }
    // JSON helpers

    private fun jsonError(status: Int, error: String, message: String): TinyWebServerResponse {
        // Only 400 and 404 get their own text; every other status is labelled "Service
        // Unavailable", which matches 503, the only other status passed here.
        val statusText = when (status) {
            HttpURLConnection.HTTP_BAD_REQUEST -> "Bad Request"
            HttpURLConnection.HTTP_NOT_FOUND -> "Not Found"
            else -> "Service Unavailable"
        }
        // Built with JSONObject so quotes or control characters in the message, such as an
        // exception text, are escaped.
        val body = JSONObject().apply {
            put("error", error)
            put("message", message)
        }.toString()
        return TinyWebServerResponse(
            statusCode = status,
            statusText = statusText,
            contentType = "application/json",
            data = body.toByteArray(Charsets.UTF_8),
            headers = emptyMap(),
        )
    }

    // Fallback

    /**
     * Renders a single tile without a viewport through the fallback renderer.
     * Answers 404 if the renderer returns no tile.
     */
    private suspend fun fallbackTile(x: Int, y: Int, z: Int, format: ImageFormat): TinyWebServerResponse {
        logD(null, e = "tile $z/$x/$y → fallback (no-viewport)")
        // A null render result becomes 404; otherwise the result's cacheable flag decides between
        // a 300-second cache and no-cache.
        val result = tileRenderer.renderTile(x, y, z, format) ?: return jsonError(HttpURLConnection.HTTP_NOT_FOUND, "not_found", "Requested resource not found")
        return tileResponse(result.data, format, noCache = !result.cacheable)
    }

}
