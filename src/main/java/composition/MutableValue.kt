package composition

/** A remembered state holder of any value (Compose's MutableState, made by mutableStateOf). */
typealias MutableValue = androidx.compose.runtime.MutableState<Any?>
