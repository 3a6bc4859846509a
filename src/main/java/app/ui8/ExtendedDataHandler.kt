package app.ui8

import app.kml.KmlParseContext
import app.locus.ExtendedDataItem
import app.locus.LocusItemSplitter
import app.xml.XmlReader
import kotlin.jvm.internal.Ref

/**
 * Start-tag handler of a KML `<ExtendedData>` block (kind 6, the only kind its callers build).
 * `<Data name="..">` opens a new item in [current]; its `<displayName>` and `<value>` texts fill
 * that item, and the end-tag handler adds it to the container once `</Data>` is reached.
 * `<SimpleData name="..">text</SimpleData>` (typed data of a `<SchemaData>`) is complete at once
 * and goes straight into [data]. Every tag lets parsing go on; the end-tag handler stops it at
 * `</ExtendedData>`.
 */
class ExtendedDataHandler(
    val kind: Int,
    val current: Ref.ObjectRef<Any?>,
    val context: KmlParseContext,
    val data: LocusItemSplitter,
) : (String) -> Boolean {

    override fun invoke(tagName: String): Boolean {
        val reader = context.e as XmlReader
        if (tagName.equals("Data", ignoreCase = true)) {
            current.element = ExtendedDataItem(reader.getAttribute("name", false))
        } else if (tagName.equals("displayName", ignoreCase = true)) {
            // A displayName outside a Data element has no item to go to and is skipped.
            val item = current.element as ExtendedDataItem?
            val text = reader.readText()
            if (item != null) {
                item.displayName = text
            }
        } else if (tagName.equals("value", ignoreCase = true)) {
            val item = current.element as ExtendedDataItem?
            val text = reader.readText()
            if (item != null) {
                item.value = text
            }
        } else if (tagName.equals("SimpleData", ignoreCase = true)) {
            val item = ExtendedDataItem(reader.getAttribute("name", false))
            item.value = reader.readText()
            data.add(item)
        }
        return true
    }
}
