package memo

import app.support.Supplier2

/**
 * Memoizing wrapper for a [delegate] that is not Serializable (the counterpart of
 * app.support.MemoizingSupplier): the first [get] calls the delegate, caches the value (null
 * included) and drops the delegate; later calls return the cached value.
 */
class NonSerializableMemoizingSupplier : Supplier2 {
    @Volatile
    var delegate: Supplier2? = null

    @Volatile
    private var initialized = false
    private var value: Any? = null
    private val lock = Any()

    override fun get(): Any? {
        if (!initialized) {
            synchronized(lock) {
                // Checked again under the lock, so concurrent first callers run the delegate once.
                if (!initialized) {
                    val t = delegate!!.get()
                    value = t
                    initialized = true
                    // The delegate is not needed any more once the value is cached.
                    delegate = null
                    return t
                }
            }
        }
        return value
    }

    override fun toString(): String {
        val named: Any? = if (initialized) "<supplier that returned $value>" else delegate
        return "Suppliers.memoize($named)"
    }
}
