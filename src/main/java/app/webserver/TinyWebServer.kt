/*
 * Serves HTTP/1.x over raw sockets: subclasses supply handleRequest, and handleConnection2 runs
 * one connection's loop of reading a length-bounded request line and headers, deciding keep-alive,
 * answering OPTIONS itself, adding CORS headers and writing the response. startServer records the
 * socket and host, and sets runningFlow to true, only when called with the exact scope stored in
 * boundOwner. getServerUrl joins the socket's local port with an IPv4 address from getIpAddress2,
 * which prefers Wi-Fi link properties and falls back to enumerating network interfaces.
 */
package app.webserver

import android.net.NetworkCapabilities

import kotlinx.coroutines.CoroutineScope

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import androidx.collection.LruCache

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive

import app.network.NetworkSnapshots

import app.io.closeQuietly as closeSafe

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlin.coroutines.coroutineContext

/** Base class of a tiny HTTP server. */
internal abstract class TinyWebServer {

    val responseCache = LruCache<String, TinyWebServerResponse>(50)

    /** Server socket instance, set once the server is started. */
    var serverSocket: ServerSocket? = null

    /** Host passed on a successful start. */
    @Volatile
    var boundHost: String? = null

    /** Owner that is allowed to bind the server socket. */
    var boundOwner: CoroutineScope? = null

    /**
     * Set to true by startServer; nothing in this class sets it back to false.
     */
    private val running = MutableStateFlow(false)

    /** Emits `true` once the server is running. */
    val runningFlow = running

    /**
     * Handles a single request and returns the response to send.
     */
    abstract suspend fun handleRequest(
        method: String,
        path: String,
    ): TinyWebServerResponse

    companion object {

        /** Date format instance, one per thread. */
        private val httpDateFormat = object : ThreadLocal<SimpleDateFormat>() {
            // SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance
            // here instead of sharing one.
            override fun initialValue(): SimpleDateFormat =
                SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).apply {
                    // Locale.US keeps day and month names in English, and the GMT zone matches the
                    // form HTTP Date headers use.
                    timeZone = TimeZone.getTimeZone("GMT")
                }
        }
    }

    /** Start server. */
    fun startServer(owner: CoroutineScope, ss: ServerSocket, host: String): Boolean {
        // Locking on the instance makes the owner check and the three state updates one step
        // relative to other startServer calls on this object.
        synchronized(this@TinyWebServer) {
            // discard invalid server
            if (boundOwner !== owner) {
                // The check uses identity (!==), so an equal but different scope is rejected, and
                // the socket, host and running state are left untouched.
                return false
            }

            // started successfully
            serverSocket = ss
            boundHost = host
            running.value = true
            ListenerRegistry.listeners.add(this@TinyWebServer)
            return true
        }
    }

    fun getServerUrl(): String? {
        return getIpAddress2()?.let { ip ->
            serverSocket?.localPort?.takeIf { it > 0 }?.let { port ->
                "http://$ip:$port"
            }
        }
    }

    fun getIpAddress2(): String? {
        // Takes the first snapshot with Wi-Fi transport, then its first IPv4 link address that is
        // not loopback.
        val ipFromLinkProps = NetworkSnapshots.snapshots
            .firstOrNull { it.networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }
            ?.linkProperties
            ?.linkAddresses
            ?.firstOrNull { it.address is Inet4Address && !it.address.isLoopbackAddress }
            ?.address
            ?.hostAddress
        if (ipFromLinkProps != null) return ipFromLinkProps

        return try {
            // Fallback that returns the first site-local, non-loopback address whose text has no
            // ':' (that is, IPv4), in the order the interfaces are enumerated.
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val intf = interfaces.nextElement()
                val addrs = intf.inetAddresses
                while (addrs.hasMoreElements()) {
                    val addr = addrs.nextElement()
                    if (addr.isSiteLocalAddress && !addr.isLoopbackAddress && addr.hostAddress?.contains(':') == false) {
                        return addr.hostAddress
                    }
                }
            }
            null
        } catch (e: SocketException) {
            // Logging depends only on this threshold check; null is returned either way.
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "getIpAddress()", e)
            }
            null
        }
    }

    /**
     * getIpAddress2 catches only SocketException, so this wrapper also turns any other exception
     * into null.
     */
    fun resolveIpQuietly2(): String? {
        return try {
            getIpAddress2()
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "resolveIpQuietly()", e)
            }
            null
        }
    }

    /**
     * Header names are looked up in lowercase because handleConnection2 lowercases them. A present
     * Origin is echoed back with "Vary: Origin", so caches keep per-origin copies; without it, "*"
     * is sent. Max-Age is 86400 seconds, one day.
     */
    private fun buildCorsHeaders(
        method: String,
        request: Map<String, String>,
    ): Array<Pair<String, String>> {
        val origin = request["origin"]
        val requestedHeaders = request["access-control-request-headers"]
        val wantsPrivateNetwork = request["access-control-request-private-network"] == "true"
        val isPreflight = method == "OPTIONS"

        return buildList {
            add("Access-Control-Allow-Origin" to (origin ?: "*"))
            add("Access-Control-Allow-Methods" to "GET, HEAD, OPTIONS")
            add("Access-Control-Allow-Headers" to (requestedHeaders ?: "*"))
            add("Access-Control-Max-Age" to "86400")

            if (isPreflight && wantsPrivateNetwork) {
                add("Access-Control-Allow-Private-Network" to "true")
            }
            if (origin != null) {
                add("Vary" to "Origin")
            }
        }.toTypedArray()
    }

    /**
     * Content-Length is always the body's real size, even when includeBody is false, so a HEAD
     * reply reports the length a GET would send. Content-Type is written only for non-empty
     * bodies. This method only buffers; the caller flushes.
     */
    private fun writeResponse(
        output: BufferedOutputStream,
        response: TinyWebServerResponse,
        keepAlive: Boolean,
        includeBody: Boolean,
    ) {
        val status = response.statusCode
        val body = response.data

        // ── Status line & common headers ──
        val sb = StringBuilder()
            .append("HTTP/1.1 ").append(status).append(' ').append(response.statusText).append("\r\n")
            .append("Server: Tiny Web Server\r\n")
            .append("Date: ").append(httpDateFormat.get().format(java.util.Date())).append("\r\n")
            .append(
                if (keepAlive) "Connection: keep-alive\r\nKeep-Alive: timeout=5\r\n"
                else "Connection: close\r\n"
            )

        // ── Custom headers ──
        response.headers.forEach { (k, v) -> sb.append("$k: $v\r\n") }

        // ── Content headers ──
        if (body.isNotEmpty()) {
            sb.append("Content-Type: ").append(response.contentType).append("\r\n")
        }
        sb.append("Content-Length: ").append(body.size).append("\r\n")
            .append("\r\n") // CRLF terminator

        output.write(sb.toString().toByteArray(Charsets.ISO_8859_1))
        if (body.isNotEmpty() && includeBody) output.write(body)
    }



    /**
     * Reads one char at a time and accepts LF, CR or CRLF as the line end, peeking one char after
     * CR with mark/reset. EOF on an empty buffer gives null, and a partial line is returned as is.
     * With max 8192, a line of exactly 8192 chars passes, but an 8193rd char throws.
     */
    private fun readLineBounded(reader: BufferedReader, max: Int): String? {
        val sb = StringBuilder()
        while (true) {
            val c = reader.read()
            if (c == -1) return if (sb.isEmpty()) null else sb.toString()
            if (c == '\n'.code) return sb.toString()
            if (c == '\r'.code) {
                reader.mark(1)
                if (reader.read() != '\n'.code) reader.reset()
                return sb.toString()
            }
            if (sb.length >= max) throw SocketException("Line too long")
            sb.append(c.toChar())
        }
    }

    suspend fun handleConnection2(socket: Socket) {
        try {
            // Any read blocked over 5000 ms throws SocketTimeoutException, which silently ends the
            // connection; this matches the advertised Keep-Alive timeout=5.
            socket.soTimeout = 5000
            // Decoding as UTF-8 means the 8_192 limits count chars, not bytes.
            val reader = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.UTF_8))
            val output = BufferedOutputStream(socket.getOutputStream())

            var keepAlive = true
            while (keepAlive) {
                // stop serving once the coroutine is no longer active
                if (!coroutineContext.isActive) break

                // (a) ---- Request line ----
                // URI-/line-flood guard: a longer line throws, which closes the socket
                val requestLine = readLineBounded(reader, 8_192) ?: break
                // "GET /a HTTP/1.1" splits into three parts. A missing version defaults to
                // HTTP/1.0, so keep-alive then needs an explicit header.
                val parts = requestLine.split(" ", limit = 3)
                if (parts.size < 2) break
                val method = parts[0]
                val path = parts[1]
                val httpVersion = parts.getOrElse(2) { "HTTP/1.0" }

                // (b) ---- Headers ----
                val headers = mutableMapOf<String, String>()
                // Header reading stops at a blank line or EOF. More than 100 lines sets this flag
                // and leaves the rest unread.
                var tooManyHeaders = false;
                run {
                    var count = 0
                    var line: String?
                    while (readLineBounded(reader, 8_192).also { line = it } != null && line!!.isNotEmpty()) {
                        if (++count > 100) {
                            tooManyHeaders = true; break
                        }
                        // Lines with no colon, or a colon at index 0, are skipped. A repeated
                        // header name keeps its last value.
                        line!!.indexOf(':').takeIf { it > 0 }?.let { idx ->
                            headers[line!!.substring(0, idx).trim().lowercase()] =
                                line!!.substring(idx + 1).trim()
                        }
                    }
                }

                val contentLength = headers["content-length"]
                // Request bodies are never read, so any possible body or truncated headers
                // disables keep-alive; otherwise leftover bytes would be parsed as the next
                // request. For example, "Content-Length: abc" parses to null, null != 0L, so
                // hasBody is true.
                val hasBody = tooManyHeaders ||
                        (contentLength != null && contentLength.toLongOrNull() != 0L) ||
                        headers["transfer-encoding"] != null

                // (c) ---- Connection handling ----
                val connectionHeader = headers["connection"]?.lowercase()
                // HTTP/1.0 with no Connection header gives false, HTTP/1.1 with none gives true,
                // and "close" always gives false.
                keepAlive = !hasBody && connectionHeader != "close" &&
                        (connectionHeader == "keep-alive" || httpVersion.contains("1.1"))


                // (d) ---- Generate & write response ----
                val response =
                    if (method == "OPTIONS") {
                        // Preflight requests get an empty 204 here without calling handleRequest;
                        // CORS headers are added below like for any other response.
                        TinyWebServerResponse(
                            204,
                            "No Content",
                            "",
                            byteArrayOf(),
                            emptyMap()
                        )
                    } else {
                        handleRequest(method, path)
                    }

                // withHeaders uses map plus, so a CORS header overrides a handler header with
                // exactly the same key.
                writeResponse(
                    output,
                    response.withHeaders(*buildCorsHeaders(method, headers)),
                    keepAlive,
                    includeBody = method != "HEAD"
                )

                // Flushing after each response sends it before the next read blocks on the
                // keep-alive connection.
                output.flush()
            }
        } catch (e: SocketTimeoutException) {
            /*ignore*/
        } catch (e: SocketException) {
            /*ignore*/
        } catch (e: Exception) {
            // Timeouts and socket errors end the connection silently; other exceptions are logged
            // subject to this check.
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "handleConnection()", e)
            }
        } finally {
            // Runs on every exit path, including a normal loop break, so each accepted socket is
            // closed here.
            socket.closeSafe()
        }
    }
}
