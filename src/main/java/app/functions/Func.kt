package app.functions

/** A callback without argument (Kotlin's `() -> Unit`), as the compiled fragments name it. */
typealias Func0 = () -> Unit

/** A one-argument callback whose result callers ignore, as the compiled composables name it. */
typealias Func1 = (Any?) -> Any?
