package app.keys

import java.io.File

/**
 * Key of a lazy-list item, by kind; itemkeys.ItemKeyLambda applies it to the item at an index.
 * Kind 27: a GeoNames source file of the source list, keyed by its path, which is unique among
 * the files listed.
 */
class ItemKeyLambda(@JvmField val kind: Int) : (Any?) -> Any {

    override fun invoke(item: Any?): Any = when (kind) {
        27 -> (item as File).absolutePath
        else -> throw IllegalStateException("case $kind not written")
    }
}
