package app.composition

/** A Compose state read by the compiled composables (a collected flow's current value). */
typealias StateValue = androidx.compose.runtime.State<*>
