package app.sparse

/**
 * The int-keyed sparse map that GemfMapSource keeps its source names and flags in: Android's
 * [android.util.SparseArray] (the constructor argument is its initial capacity).
 */
typealias SparseArrayStore<E> = android.util.SparseArray<E>
