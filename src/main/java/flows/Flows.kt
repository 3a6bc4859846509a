package flows

import kotlinx.coroutines.flow.MutableStateFlow

/** Builds the value flows of the app: a writable one and a read-only view of it. */
object Flows {
    @JvmStatic
    fun mutable(initial: Any?): MutableValueFlow = MutableStateFlow(initial)

    @JvmStatic
    fun readOnly(flow: MutableValueFlow): ValueFlow = ValueFlow(flow)
}
