package app.locus

/**
 * The items of a KML `<ExtendedData>` block, in document order (kind 1 is the KML data
 * container that Placemark creates; the kind is kept as given). The parser adds each finished
 * `<Data>` entry with [add]; the balloon builder reads [items].
 */
class LocusItemSplitter(val kind: Int) {

    val items = ArrayList<ExtendedDataItem>()

    fun add(item: ExtendedDataItem) {
        items.add(item)
    }
}
