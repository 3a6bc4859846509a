/*
 * Keeps the progress of one suspended searchOfflineFile call on the GeoNamesViewModel so that the
 * call can resume where it stopped; the other fields hold values saved between suspension points.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
package app.flow3

import java.io.Closeable
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class SuspendStateMachine(
    val outer: GeoNamesViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var collector: pn0.h_2? = null
    var iterator: Iterator<*>? = null
    var delayMillis: Long = 0L
    var key: String? = null
    var cacheFile: File? = null
    var entries: List<*>? = null
    var lastRef: Ref.ObjectRef<*>? = null
    var currentRef: Ref.ObjectRef<*>? = null
    var resource: Closeable? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit keeps the low bits of label but makes the value negative, unlike
        // any plain step number.
        this.label = this.label or Int.MIN_VALUE
        return outer.searchOfflineFile(null, null, this)
    }
}
