package app.persistent3

/**
 * [this] as the function type [T] that the caller names, checked as a Java cast checks it (the
 * interface only). Kotlin's own cast to a function type also checks the arity that the object
 * reports, and Compose's ComposableLambda, which is every FunctionN from Function2 on, reports 2:
 * a composable lambda with parameters (a slot of a scope, a body given its padding) would fail it.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any?.asComposable(): T = this as T
