/*
 * Holds the state of a suspended call to TrackPreviewGenerator.e between resumptions. On resume,
 * invokeSuspend saves the raw result, sets the sign bit of labelBits and calls e again with this
 * continuation as its last argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.gallery

import app.resource.BackupResult
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Track

class ResumeContinuation(
    val owner: TrackPreviewGenerator,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var trackRef: Ref.ObjectRef<*>? = null
    var mapRef: Ref.ObjectRef<*>? = null
    var stepper: BackupResult? = null
    var track: Track? = null
    var error: Throwable? = null
    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        labelBits = labelBits or Int.MIN_VALUE
        return owner.e(null, null, null, null, this)
    }
}
