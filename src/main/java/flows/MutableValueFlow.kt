package flows

/** A writable value flow. */
typealias MutableValueFlow = kotlinx.coroutines.flow.MutableStateFlow<Any?>
