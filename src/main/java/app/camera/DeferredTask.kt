/*
 * Runs one of two deferred actions chosen by kind. Kind 2 reports a failed IntentSender launch to
 * an ActivityResultRegistry. Every other kind passes the argument and index to a map-download
 * fragment's progress update.
 */
package app.camera

import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.ActivityResultRegistry
import app.mapdownload.MapDownloadCreatingFragment
import com.dradenia.locus.features.mapDownload.MapDownloadService

/**
 * [Runnable] that performs one of several deferred actions, selected by [kind],
 * on [target] with [argument] and [index].
 */
class DeferredTask(
    val target: Any?,
    val index: Int,
    val argument: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                val registry: ActivityResultRegistry = target as ActivityResultRegistry
                // Dispatches result code 0 (Activity.RESULT_CANCELED) for request code index. The
                // intent has the INTENT_SENDER_REQUEST action and carries the SendIntentException,
                // so the launcher's callback receives the failure instead of a normal result.
                registry.dispatchResult(
                    index,
                    0,
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                            argument as IntentSender.SendIntentException?,
                        ),
                )
            }
            else -> {
                (target as MapDownloadCreatingFragment).updateProgress(argument as MapDownloadService?, index)
            }
        }
    }
}
