package app.notify

import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter
import app.fs.ByteSequence

/**
 * OkHttp internals (the HTTP/2 connection's and the web socket's periodic ping) that the first
 * commit holds as cases 7 and 8 of [DeferredAction]. Nothing in the program builds those cases
 * (OkHttp schedules its own pings); they stay here, out of the build, with their lines unchanged.
 */
internal class DeferredActionLibraryCopies(val target: Any, val id: Long, val kind: Int) {
    fun invoke(): Any? {
        return when (kind) {
            7 -> {
                // periodic HTTP/2 ping; fails the connection when the previous pong is missing
                val connection = target as Http2Connection
                var delay = id
                // The counter check and the increment happen under the connection lock, so
                // overlapping runs see consistent values. The write happens outside the lock.
                val failDueToMissingPong = synchronized(connection) {
                    val received = connection.H0
                    val sent = connection.G0
                    if (received < sent) {
                        true
                    } else {
                        connection.G0 = sent + 1L
                        false
                    }
                }
                if (failDueToMissingPong) {
                    val code = ErrorCode.PROTOCOL_ERROR
                    connection.b(code, code, null)
                    // -1 is returned once the connection has been failed. Otherwise the same delay
                    // is returned.
                    delay = -1L
                } else {
                    try {
                        connection.S0.B(1, 0, false)
                    } catch (e: IOException) {
                        val code = ErrorCode.PROTOCOL_ERROR
                        connection.b(code, code, e)
                    }
                }
                delay
            }
            8 -> {
                // periodic web socket ping; fails the socket when the previous pong is missing
                val webSocket = target as RealWebSocket
                run {
                    val writer: WebSocketWriter
                    val failedPing: Int
                    // The state is read and updated under the socket lock. Failing the socket or
                    // writing the ping happens after the lock is released.
                    synchronized(webSocket) {
                        // When P0 is set or F0 is null, nothing is sent, but id is still returned.
                        if (webSocket.P0) {
                            return@run
                        }
                        writer = webSocket.F0 ?: return@run
                        failedPing = if (webSocket.R0) webSocket.Q0 else -1
                        webSocket.Q0++
                        webSocket.R0 = true
                    }
                    if (failedPing != -1) {
                        webSocket.i(
                            SocketTimeoutException(
                                "sent ping but didn't receive pong within ${webSocket.c}ms (after ${failedPing - 1} successful ping/pongs)"
                            )
                        )
                    } else {
                        try {
                            writer.b(9, ByteSequence.EMPTY)
                        } catch (e: IOException) {
                            webSocket.i(e)
                        }
                    }
                }
                // The interval is returned on every path, including when the socket has just been
                // failed.
                id
            }
            else -> null
        }
    }
}
