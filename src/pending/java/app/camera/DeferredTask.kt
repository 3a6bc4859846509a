package app.camera

import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.ActivityResultRegistry as ActivityRegistry
import app.camera7.CameraDispatcher
import app.config.ConfigEntry
import app.initialize.InitializeFragment
import app.location.PassiveLocationProvider
import app.mapdownload.MapDownloadCreatingFragment
import app.progress.InitializeAppProgressData
import app.providers.ProviderHolder
import androidx.activity.result.ActivityResultRegistry as ResultRegistry
import app.task.TaskTarget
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

    /**
     * Same as the primary constructor with argument and index given in the other order.
     */
    constructor(owner: TaskTarget, argument: Any?, index: Int, kind: Int) : this(owner, index, argument, kind)

    /**
     * Always builds kind 0; adapter is not stored.
     */
    constructor(
        dispatcher: CameraDispatcher,
        @Suppress("UNUSED_PARAMETER") adapter: AuthActivity2,
        entry: ConfigEntry,
        index: Int,
    ) : this(dispatcher, index, entry, 0)

    override fun run() {
        when (kind) {
            2 -> {
                val registry: ResultRegistry = target as ActivityRegistry
                // Result code 0 is Activity.RESULT_CANCELED; the send exception, which may be
                // null, travels as an extra.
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
            3 -> {
                ((target as ProviderHolder).provider as PassiveLocationProvider)
                    .onProviderStatusChanged(index, argument)
            }
            4 -> {
                val theme = target as InitializeFragment
                val state = argument as InitializeAppProgressData?
                val bodyText = state?.value?.text ?: ""
                theme.tvCurrentInfo.text = bodyText
                // Index is shown as a percentage, e.g. 42 gives "42 %".
                theme.tvProgress.text = "$index %"
            }
            else -> {
                (target as MapDownloadCreatingFragment).updateProgress(argument as MapDownloadService?, index)
            }
        }
    }
}
