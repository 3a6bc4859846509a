package app.livetrack2

import app.server.ServerRequestStep
import com.dradenia.locus.api.v1.server.DataContainer

/**
 * Receives the decoded reply of a store server request (ServerRequests.sendServerRequest) for the
 * request step that sent it ([step]). ServerRequests itself writes the step's fallback error code
 * when no reply can be read; a reply read in full is stored on the step here, with its status, for
 * the step's finish() to act on. Kind 9 is the one that ServerRequestStep builds.
 */
class ResponseHandler(
    @JvmField val step: Any?,
    @JvmField val kind: Int
) {

    /** A reply with HTTP status [code] read into [result]. */
    fun onResponse(code: Int, result: DataContainer) {
        if (kind != 9) throw IllegalStateException("case $kind not written")
        val requestStep = step as ServerRequestStep
        requestStep.responseContainer = result
        requestStep.lastResponse = result.status
    }
}
