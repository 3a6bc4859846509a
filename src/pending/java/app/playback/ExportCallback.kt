/*
 * Receives the outcome of a segment export and records it in the shared progress ref as a
 * ResourceSuccess or a ResourceError. Progress percentages are scaled by the update mode and
 * passed on to PlaybackOwner.reportProgress together with the captured refs.
 */
package app.playback

import app.error.ErrorInfo
import app.resource.Callback2
import app.resource.ResourceError
import app.resource.ResourceSuccess
import segments.DataForUpdate
import segments.SegmentUpdate
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.FloatRef as y_2
import kotlin.jvm.internal.Ref.IntRef as z_2

class ExportCallback(
    val progress: Ref.ObjectRef<Any?>,
    val mode: SegmentUpdate,
    val index: y_2,
    val speed: Float,
    val offset: z_2,
    val target: Ref.ObjectRef<Any?>,
    val onDone: ((Any?) -> Unit)
) : Callback2<Any?> {
    override fun onSuccess(result: Any?) {
        // The result must be a non-null DataForUpdate, or the cast throws.
        this.progress.element = ResourceSuccess(null, result as DataForUpdate)
    }

    override fun onFailed(error: ErrorInfo) {
        this.progress.element = ResourceError(error, null)
    }

    override fun onProgress(percent: Int, message: String) {
        // Ordinal 0 keeps the percent and ordinal 1 halves it, so 80 becomes 40.0.
        val update: Float = when (this.mode.type.ordinal) {
            0 -> percent / 1.0f
            1 -> percent / 2.0f
            else -> throw NoWhenBranchMatchedException()
        }
        PlaybackOwner.reportProgress(this.index, this.speed, this.offset, this.target, this.onDone, this.mode, update, message)
    }
}
