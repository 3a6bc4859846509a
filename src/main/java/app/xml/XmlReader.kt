/*
 * Wraps an XmlPullParser over a file, byte array, string or stream, and adds loops for walking
 * elements. Each constructor calls setInput, which sniffs the declared encoding from leading text
 * where it has some and builds a parser that is not namespace-aware, so prefixed names arrive
 * whole. getLocalName strips the prefixes registered through addPrefix before names reach the tag
 * handlers. All loops advance the one shared parser, so a handler that reads further moves the
 * position for the loop that called it.
 */
package app.xml

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import app.files2.FileUtils
import app.io.closeQuietly

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.util.regex.Pattern

import kotlin.math.min

import util.ThrowHelpers
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class XmlReader {

    /**
     * setInput sets this to a buffered wrapper around the chosen stream; closeInput closes it, and
     * that also closes the wrapped stream.
     */
    private var input: BufferedInputStream? = null

    lateinit var xmlParser: XmlPullParser

    /**
     * addPrefix keeps each entry with a trailing colon and without duplicates; getLocalName strips
     * the first entry, in list order, that matches.
     */
    val prefixes = ArrayList<String>()

    constructor(file: File?) {
        if (file == null || !file.exists() || file.length() < 5) {
            ThrowHelpers.illegalArgument("Cannot create parser for non-existing file")
            throw NullPointerException()
        }

        var fis = FileInputStream(file)
        // When there is no byte order mark, hasUtf8Bom has already read and closed the stream, so
        // it is reopened from the start. When there is one, the stream stays positioned after the
        // three mark bytes.
        if (!hasUtf8Bom(fis)) {
            fis.closeQuietly()
            fis = FileInputStream(file)
        }

        // try to read 1000 bytes to guess XML encoding in header
        val data = FileUtils.loadBytes3(1000, file)
        if (data == null || data.isEmpty()) {
            ThrowHelpers.illegalArgument("Cannot create parser for empty loaded data")
            throw NullPointerException()
        }

        // The loaded bytes are used only to find the declared encoding; the parser reads the file
        // stream.
        setInput(String(data, Charsets.UTF_8), fis)
    }

    constructor(bytes: ByteArray?) {
        if (bytes == null || bytes.size < 5) {
            ThrowHelpers.illegalArgument("Cannot create parser for empty data")
            throw NullPointerException()
        }

        var bais = ByteArrayInputStream(bytes)
        if (!hasUtf8Bom(bais)) {
            bais.closeQuietly()
            bais = ByteArrayInputStream(bytes)
        }

        // try to read first 1000 bytes to parse
        setInput(String(bytes, 0, min(bytes.size, 1000), Charsets.UTF_8), bais)
    }

    constructor(inputString: String) {
        // Trims every leading and trailing character at or below a space, then gives the parser
        // the UTF-8 bytes of the trimmed text.
        val content = inputString.trim { it <= ' ' }
        setInput(
            content.substring(0, min(content.length, 1000)),
            ByteArrayInputStream(content.toByteArray(Charsets.UTF_8))
        )
    }

    constructor(stream: InputStream) {
        // With no header text the encoding stays null, and the pull parser determines it itself.
        setInput(null, stream)
    }

    fun addPrefix(prefix: String) {
        if (!prefix.isBlank()) {
            var p = prefix
            // For example, "ns" is stored as "ns:". Blank prefixes are ignored.
            if (!p.endsWith(":")) {
                p += ":"
            }
            if (!prefixes.contains(p)) {
                prefixes.add(p)
            }
        }
    }

    fun closeInput() {
        input?.closeQuietly()
    }

    fun getAttribute(key: String, ignoreNamespace: Boolean): String? {
        if (!ignoreNamespace) {
            return xmlParser.getAttributeValue(null, key)
        }

        // The parser is not namespace-aware, so each full attribute name is split on colons and
        // only its last part is compared. Both "xsi:type" and "type" therefore match the key
        // "type", and the first match in attribute order wins.
        for (i in 0..<xmlParser.attributeCount) {
            val nameParts = xmlParser.getAttributeName(i)
                .split(Pattern.compile(":"))
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (nameParts.last().equals(key)) {
                return xmlParser.getAttributeValue(i)
            }
        }

        return null
    }

    fun getLocalName(): String {
        val name = xmlParser.name
        // For example, with prefixes ["ns:"], "ns:item" yields "item", while "other:item" is
        // returned unchanged.
        return prefixes.firstOrNull { name.startsWith(it) }?.let {
            name.substring(it.length)
        } ?: name
    }

    fun nextToken(): Int {
        return xmlParser.nextToken()
    }

    /**
     * The parser should sit on the parent's start tag. The loop stops at the first end tag whose
     * local name equals parentTag, ignoring case, so a nested element with the same name ends it
     * early. The handler is called for every start tag below, nested ones too, unless the handler
     * consumes them itself.
     */
    fun parseChildren(parentTag: String, target: Any?, tagHandler: (XmlReader, Any?, String) -> Unit) {
        while (true) {
            val type = nextToken()
            when (type) {
                XmlPullParser.END_TAG -> {
                    if (getLocalName().equals(parentTag, ignoreCase = true)) {
                        break
                    }
                }
                XmlPullParser.START_TAG -> {
                    tagHandler(this, target, getLocalName())
                }
                XmlPullParser.END_DOCUMENT -> {
                    break
                }
            }
        }
    }

    fun parseEachChild(parentTag: String, tagHandler: (XmlReader, String) -> Unit) {
        while (true) {
            val type = nextToken()
            when (type) {
                XmlPullParser.END_TAG -> {
                    if (getLocalName().equals(parentTag, ignoreCase = true)) {
                        break
                    }
                }
                XmlPullParser.START_TAG -> {
                    tagHandler(this, getLocalName())
                }
                XmlPullParser.END_DOCUMENT -> {
                    break
                }
            }
        }
    }

    /**
     * onFinish runs after the loop, whether the loop ended at the end of the document or because a
     * handler returned false. Text and other token kinds are skipped.
     */
    fun parseElements(handler: XmlElementHandler) {
        handler.onOpen()
        while (true) {
            val type = nextToken()
            when (type) {
                XmlPullParser.END_DOCUMENT -> {
                    break
                }
                XmlPullParser.START_TAG -> {
                    if (!handler.onStartTag(this, getLocalName())) {
                        break
                    }
                }
                XmlPullParser.END_TAG -> {
                    if (!handler.onEndTag(this, getLocalName())) {
                        break
                    }
                }
            }
        }

        handler.onFinish()
    }

    /** Same as [parseElements]. */
    fun parse(handler: XmlElementHandler) {
        parseElements(handler)
    }

    fun parseFiltered(onStartTag: (tagName: String) -> Boolean, onEndTag: (tagName: String) -> Boolean) {
        while (true) {
            val type = nextToken()
            when (type) {
                XmlPullParser.END_DOCUMENT -> {
                    break
                }
                XmlPullParser.START_TAG -> {
                    if (!onStartTag(getLocalName())) {
                        break
                    }
                }
                XmlPullParser.END_TAG -> {
                    if (!onEndTag(getLocalName())) {
                        break
                    }
                }
            }
        }
    }

    fun readText(): String {
        // nextText expects the parser on a start tag and leaves it on the matching end tag.
        return xmlParser.nextText() ?: ""
    }

    /**
     * Reads the inner xml content up to the matching end tag of [tagName]
     */
    fun getInnerXml(tagName: String): String {
        // get first element inside
        var type: Int = nextToken()

        // read inner content inside and return to outer elements
        val outputBuilder = StringBuilder()
        // Only tag names, text and CDATA are rebuilt, so attributes and comments are dropped. The
        // closing tag of tagName ends the loop without being appended. Example: positioned on <a
        // x="1"> of <a x="1"><b>hi</b></a>, getInnerXml("a") returns "<b>hi</b>".
        while (true) {
            when (type) {
                XmlPullParser.START_TAG -> {
                    val name = getLocalName()
                    outputBuilder.append("<").append(name).append(">")
                }

                XmlPullParser.TEXT, XmlPullParser.CDSECT -> {
                    outputBuilder.append(xmlParser.text)
                }

                XmlPullParser.END_DOCUMENT -> {
                    return outputBuilder.toString()
                }

                XmlPullParser.END_TAG -> {
                    val name: String = getLocalName()
                    if (name.equals(tagName, ignoreCase = true)) {
                        return outputBuilder.toString()
                    }
                    outputBuilder.append("</").append(name).append(">")
                }
            }
            type = nextToken()
        }
    }

    fun logUnknownTag(key: String) {
        val category = LogCategory.f
        // Emits the key with the parser's current line and depth, but only when the check against
        // 5 passes.
        if (category.b.a <= 5) {
            val logger: ILogger = Logger.a ?: LoggerDefault.a
            val tag = Logger.a(category, null)
            logger.c(tag, "notifyUnknownTag($key), > line:${xmlParser.lineNumber}, depth:${xmlParser.depth}", null)
        }
    }

    @Throws(XmlPullParserException::class, UnsupportedEncodingException::class, IOException::class)
    private fun setInput(content: String?, stream: InputStream) {
        // try to read encoding from header
        var encoding: String? = null
        if (content != null) {
            // For example, <?xml version="1.0" encoding="UTF-8"?> yields UTF-8. Without a match
            // the encoding stays null and the parser decides.
            val matcher = Pattern.compile("<\\?xml version\\S+ encoding=[\"'](\\S+)[\"']").matcher(content)
            if (matcher.find()) {
                encoding = matcher.toMatchResult().group(1)
            }
        }

        // header may contain zero bytes, so try again without them
        if (encoding == null && content != null && !content.isBlank()) {
            // When the header holds a zero byte next to each character, the plain match fails.
            // Dropping every zero byte restores the ASCII text of the declaration, so the same
            // pattern can match.
            val bytes = content.toByteArray(Charsets.UTF_8)
            val filtered = ByteArray(bytes.size)
            var count = 0
            for (b in bytes) {
                if (b != 0.toByte()) {
                    filtered[count] = b
                    count++
                }
            }
            if (count > 0) {
                val matcher = Pattern.compile("<\\?xml version\\S+ encoding=[\"'](\\S+)[\"']")
                    .matcher(String(filtered, 0, count, Charsets.UTF_8))
                encoding = if (matcher.find()) matcher.toMatchResult().group(1) else null
            }
        }

        // process parser
        val factory = XmlPullParserFactory.newInstance()
        factory.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false)
        factory.isNamespaceAware = false
        input = BufferedInputStream(stream)
        val parser = factory.newPullParser()
        parser.setInput(input, encoding)
        xmlParser = parser
    }

    companion object {

        private fun hasUtf8Bom(stream: InputStream): Boolean {
            try {
                val bom = ByteArray(3)
                stream.read(bom)
                // Compares the first three bytes with the UTF-8 byte order mark written as signed
                // values; when the mark is present, this read consumes it.
                if (bom[0] == (-17).toByte() && bom[1] == (-69).toByte() && bom[2] == (-65).toByte()) {
                    return true
                }
                stream.closeQuietly()
                return false
            } catch (e: Exception) {
                stream.closeQuietly()
                return false
            }
        }
    }
}
