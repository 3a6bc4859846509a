package flows

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A read-only view of a value flow; [source] is the flow that it shows. */
class ValueFlow(@JvmField val source: MutableStateFlow<Any?>) : StateFlow<Any?> by source
