package app.callbacks

/**
 * A callback whose event needs no action where it is handed in: kind 6 is the dismiss callback of
 * a selectable list (the list closes its menu itself).
 */
class IgnoreCallback(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        6 -> Unit
        else -> throw IllegalStateException("case $kind not written")
    }
}
