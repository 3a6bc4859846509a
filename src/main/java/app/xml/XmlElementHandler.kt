package app.xml

/**
 * Receiver of the elements [XmlReader.parseElements] walks through: each start and end tag by
 * its local name, then [onFinish] once the document (or the walk) ends. Returning false from a tag
 * callback stops the walk.
 */
interface XmlElementHandler {

    /** Called once before the walk reads the first element; nothing to do by default. */
    fun onOpen() {
    }

    /** Start tag [tagName] read by [reader]; false stops the walk. */
    fun onStartTag(reader: XmlReader, tagName: String): Boolean

    /** End tag [tagName] read by [reader]; false stops the walk. */
    fun onEndTag(reader: XmlReader, tagName: String): Boolean

    /** Called once after the walk ends (not when the parser throws); nothing to do by default. */
    fun onFinish() {
    }
}
