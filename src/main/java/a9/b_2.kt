package a9

/** Kotlin's [Lazy] under the short name the compiled view-model delegates declare. */
typealias b_2 = kotlin.Lazy<Any?>
