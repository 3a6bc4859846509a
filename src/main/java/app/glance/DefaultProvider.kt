package app.glance

/**
 * Default values: a no-op result for kinds 0 and 1, and 0 for any other kind.
 */
class DefaultProvider(
    arity: Int,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0, 1 -> Unit
        else -> 0.0f
    }

    companion object {
        val zero = DefaultProvider(0, 0)
        val one = DefaultProvider(0, 1)
        val two = DefaultProvider(0, 2)
    }
}
