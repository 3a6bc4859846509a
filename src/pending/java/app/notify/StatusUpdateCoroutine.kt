/*
 * Runs one of two suspend paths that hand a request to the owner's state holder and publish the
 * awaited answer.
 */
package app.notify

import app.context.ResourceUtils
import app.progress.ProgressRequests
import androidx.compose.runtime.MutableState
import app.tasks4.HgtDownloadTasks
import weltatra.android.locus.R

/**
 * Shows a request through the owner's state holder and stores its result in [target].
 */
internal class StatusUpdateCoroutine(
    private val mode: Int,
    private val target: MutableState<Any?>,
    private val owner: DebugScreen
) {

    /**
     * Mode 0 picks the working-text request; any other value, negative included, picks the HGT
     * notification.
     */
    suspend fun run(): Any? = if (mode == 0) runWorking() else runHgt()

    private suspend fun runWorking(): Any? {
        val provider = owner.state
        val text = ResourceUtils.getStringRes(R.string.working)
        val value = provider.show(ProgressRequests.create(text))
        // Written only after show returns; if show throws, target keeps its old value.
        target.value = value
        return Unit
    }

    private suspend fun runHgt(): Any? {
        val provider = owner.state
        val value = provider.show(HgtDownloadTasks.buildHgtNotification())
        target.value = value
        return Unit
    }
}
