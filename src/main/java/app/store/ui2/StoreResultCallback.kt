/*
 * Records a store request's outcome in shared refs. On success, the StoreDetailState goes into
 * first, except in mode 2, where its items are appended to the state already there. On failure,
 * the error goes into second in every mode.
 */
package app.store.ui2

import app.error.ErrorInfo
import app.resource.Callback2
import app.store.ui.StoreDetailState
import kotlin.jvm.internal.Ref

class StoreResultCallback(
    val first: Ref.ObjectRef<StoreDetailState?>,
    val second: Ref.ObjectRef<ErrorInfo?>,
    val mode: Int
) : Callback2<Any?> {

    override fun onSuccess(result: Any?) {
        val store: StoreDetailState = result as StoreDetailState
        when (mode) {
            0 -> first.element = store
            1 -> first.element = store
            // Mode 2 requires first to be set already, or the !! throws.
            2 -> first.element!!.items.addAll(store.items)
            else -> first.element = store
        }
    }

    override fun onFailed(error: ErrorInfo) {
        when (mode) {
            0 -> second.element = error
            1 -> second.element = error
            2 -> second.element = error
            else -> second.element = error
        }
    }
}
