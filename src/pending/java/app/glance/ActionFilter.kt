package app.glance

/**
 * Default callbacks: kinds 0 and 1 ignore an offset, any other kind
 * accepts every [ActionItem].
 */
class ActionFilter(
    arity: Int,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        when (kind) {
            0, 1 -> {
                // The cast only checks the type, and it throws if the item is not an offset.
                item as c4.b_2
                return Unit
            }

            else -> {
                item as ActionItem
                // Every item is accepted.
                return true
            }
        }
    }

    companion object {
        val ignoreStartOffset = ActionFilter(1, 0)
        val ignoreEndOffset = ActionFilter(1, 1)
        val acceptAny = ActionFilter(1, 2)
    }
}
