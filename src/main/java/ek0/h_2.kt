package ek0

/** Kotlin's [LazyThreadSafetyMode] under the short name the compiled view-model delegates use. */
typealias h_2 = kotlin.LazyThreadSafetyMode
