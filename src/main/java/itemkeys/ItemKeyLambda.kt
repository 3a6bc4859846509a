package itemkeys

/**
 * Key of a lazy-list item from its index: [keySelector] applied to the item of [items] at that
 * index, the key wrapper that LazyListScope.items(items, key = ...) builds around the item key.
 * [kind] only tells the call sites apart; every kind computes the key the same way.
 */
class ItemKeyLambda(
    @JvmField val kind: Int,
    @JvmField val keySelector: (Any?) -> Any,
    @JvmField val items: List<*>,
) : (Any?) -> Any {

    /** The index comes boxed; an index outside the list throws IndexOutOfBoundsException. */
    override fun invoke(index: Any?): Any = keySelector(items[(index as Number).toInt()])
}
