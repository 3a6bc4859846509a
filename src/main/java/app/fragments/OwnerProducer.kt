package app.fragments

/**
 * The owner producers of a fragment's view-model delegate (`by viewModels()`): kind 4 hands back
 * the fragment itself (the default owner producer), kind 5 runs the producer it wraps, so the
 * view-model store owner is resolved lazily.
 */
class OwnerProducer(private val source: Any, private val kind: Int) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        4 -> source
        5 -> (source as () -> Any?).invoke()
        else -> throw IllegalStateException("case $kind not written")
    }
}
