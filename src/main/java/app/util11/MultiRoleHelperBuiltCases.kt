package app.util11

import org.xmlpull.v1.XmlPullParserFactory
import org.xmlpull.v1.XmlSerializer
import java.io.StringWriter

/*
 * The built roles of the first commit's MultiRoleHelper. MultiRoleHelper.kt keeps every role in
 * MultiRoleHelperUnbuiltCases (out of the build): beside the roles below it holds library copies
 * (JTS polygon building and point filtering, CameraX stream specs, Kotlin metadata annotation
 * loading, the autofill and content capture session of Compose, Firebase's messenger IPC and
 * settings, Room's upsert, ConstraintLayout's anchors) and callbacks of another version of the
 * server requests (onSuccess/onFailed on RequestExecutor and ServerRequest).
 *
 * The roles built here are the ones the program's sites construct:
 * - the XML writer, MultiRoleHelper(mode) with any mode but 21 and 26 (TrackExporter's and
 *   ItemSerializer's mode 5, FileImporter's actions XML): an indenting XmlSerializer in
 *   [secondary] that writes into the StringWriter in [primary]; the document is open after
 *   construction and [finishDocument] closes it and returns the text; [addAttribute] and
 *   [writeTextElement] write into it (DownloadItem, StringPrefMap, the actions' writeTo);
 * - mode 21, two maps;
 * - the pair holder MultiRoleHelper(first, second): LiveTrackingStarter's activity and
 *   live-tracking item that the GPS question's positive action (MultiActionListener 14) starts
 *   tracking with, and ElmeVio.deletePointRange's ids and removed points;
 * - the reversed pair MultiRoleHelper(first, second, presentValue).
 */
class MultiRoleHelper {

    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    // Mode 21 holds two maps, any other mode an XML writer.
    constructor(i: Int) {
        when (i) {
            21 -> {
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            // Mode 26 holds two instances of a class that no built site asks for.
            26 -> throw IllegalStateException("MultiRoleHelper: mode 26 not written")
            else -> {
                val serializerOut = StringWriter()
                primary = serializerOut
                val xmlSerializer = XmlPullParserFactory.newInstance().newSerializer()
                xmlSerializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output",
                    true
                )
                xmlSerializer.setOutput(serializerOut)
                secondary = xmlSerializer
                // The document stays open after construction. finishDocument must be called once,
                // after all elements, to close it and read the text.
                xmlSerializer.startDocument("UTF-8", java.lang.Boolean.TRUE)
            }
        }
    }

    constructor(o: Any?, o2: Any?) {
        primary = o
        secondary = o2
    }

    // Stores the two values in reverse order.
    constructor(o: Any?, o2: Any?, presentValue: Boolean) {
        secondary = o
        primary = o2
    }

    constructor()

    /**
     * Ends the open document and returns everything written to the StringWriter in primary.
     */
    fun finishDocument(): String {
        (secondary as XmlSerializer).endDocument()
        return (primary as StringWriter).toString()
    }

    /**
     * XmlSerializer accepts attributes only directly after startTag, before any text or child
     * element.
     */
    fun addAttribute(key: String, value: String) {
        (secondary as XmlSerializer).attribute(null, key, value)
    }

    companion object {

        @JvmStatic
        fun writeTextElement(helper: MultiRoleHelper, tag: String, value: String) {
            val xmlSerializer = helper.secondary as XmlSerializer

            xmlSerializer.startTag(null, tag)

            // The serializer escapes markup characters in the text.
            xmlSerializer.text(value)

            xmlSerializer.endTag(null, tag)
        }
    }
}
