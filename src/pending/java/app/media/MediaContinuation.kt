/*
 * Keeps the suspended state of GeotagPointLoader.loadPoints. On resume, invokeSuspend records the
 * result value, flags label and calls loadPoints again with null and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.media

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.IntRef as z_2
import locus.api.objects.geoData.Point

class MediaContinuation(@JvmField val owner: GeotagPointLoader, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var label = 0

    @JvmField
    var folderList: List<*>? = null

    @JvmField
    var points: Array<Point>? = null

    @JvmField
    var mediaItems: ArrayList<*>? = null

    @JvmField
    var continuationState: z_2? = null

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // keep the raw result object, not a boxed Result
        this.result = `$result`.value
        // OR-ing Int.MIN_VALUE sets the sign bit and keeps the lower bits, so label 1 becomes
        // 0x80000001.
        this.label = this.label or Int.MIN_VALUE
        return owner.loadPoints(null, this)
    }
}
