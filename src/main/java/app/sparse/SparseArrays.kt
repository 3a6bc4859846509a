package app.sparse

import android.util.SparseArray

/**
 * Static reads of a [SparseArrayStore], for callers that look values up through a helper rather
 * than the array's own member.
 */
object SparseArrays {

    /** The value stored under [key], or null when the key was never put. */
    @JvmStatic
    fun <E> get(array: SparseArray<E>, key: Int): E? = array.get(key)
}
