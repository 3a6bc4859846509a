package app.functions

import app.listing.ListBuilder

/**
 * Configuration block handed to `ListBuilder(context, ItemsSupplier(kind, items))`; [kind] selects
 * what the block does with [items] on the new builder.
 */
class ItemsSupplier(
    @JvmField val kind: Int,
    @JvmField val items: List<*>
) : (ListBuilder) -> Unit {

    override fun invoke(builder: ListBuilder) {
        when (kind) {
            // Store label filter (ActionClickListener kind 7): the builder's adapter shows the
            // category headers and labels in the order given.
            6 -> builder.createAdapter(items)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
