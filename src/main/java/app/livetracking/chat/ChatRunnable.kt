package app.livetracking.chat

import android.os.Handler
import app.service.connection.ServiceConnectionHandler

/**
 * Joins the chat model's selected room once the bound tracking service is ready, through
 * [ServiceConnectionHandler.Companion.sendPendingOffset]. The connection posts kind 0 right after
 * the service connects; sendPendingOffset posts kind 1 to try again 500 ms later while the service
 * is still bound but not ready, or paused. Both kinds make the same attempt.
 */
internal class ChatRunnable(
    private val handler: Handler,
    private val model: ChatViewModel,
    private val connection: ServiceConnectionHandler,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0, 1 -> with(ServiceConnectionHandler) {
                model.sendPendingOffset(connection, handler)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
