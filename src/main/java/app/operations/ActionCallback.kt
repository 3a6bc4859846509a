package app.operations

import app.xml.XmlReader
import com.dradenia.locus.maps.services.entities.Operation
import com.dradenia.locus.maps.services.entities.OperationValue

/**
 * Tag handler for the children of one element of an OGC capabilities document; [kind] picks the
 * element it reads.
 *
 * Kind 0 reads an ows:Operation (OperationsMetadata of a WMTS/WFS capabilities document) into
 * the [Operation] given as [target]. Its endpoints stand as
 * `<DCP><HTTP><Get xlink:href="..."/><Post xlink:href="..."/></HTTP></DCP>`; every Get or Post
 * element with an address adds one [OperationValue] (address and HTTP method) to
 * [Operation.values], in document order. The other children (DCP, HTTP, Constraint with its
 * allowed values) carry no endpoint and are passed over.
 */
class ActionCallback(private val target: Any?, private val kind: Int) : (XmlReader, String) -> Unit {

    override fun invoke(reader: XmlReader, key: String) {
        when (kind) {
            0 -> readOperationChild(target as Operation, reader, key)
            else -> throw IllegalStateException("ActionCallback: no case for kind $kind")
        }
    }

    private fun readOperationChild(operation: Operation, reader: XmlReader, key: String) {
        // A prefix that the reader did not strip ("ows:Get") does not hide the element.
        val name = key.substringAfterLast(':')
        if (!name.equals("Get", ignoreCase = true) && !name.equals("Post", ignoreCase = true)) {
            return
        }
        // The address is an xlink attribute; its prefix varies between services.
        val href = reader.getAttribute("href", true)?.trim()
        if (href.isNullOrEmpty()) {
            return
        }
        val method = if (name.equals("Get", ignoreCase = true)) "Get" else "Post"
        operation.values.add(OperationValue(href, method))
    }
}
