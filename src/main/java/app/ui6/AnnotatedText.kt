package app.ui6

import app.context.ResourceUtils
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import app.images.InlineImage
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.AnnotatedString.Builder as AnnotatedStringBuilder
import androidx.compose.ui.text.LinkAnnotation.Url as LinkUrl
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.theme.LinkColor
import java.util.UUID
import androidx.compose.ui.unit.TextUnit

/**
 * Pairs styled text with the inline content its placeholders refer to. Both fields take part in
 * equals and hashCode.
 */
public class AnnotatedText(
    public val value: AnnotatedString = AnnotatedString(""),
    public @JvmField val inlineContent: Map<String, InlineTextContent> = emptyMap()
) {
    /**
     * Unpacks the pair returned by the companion builders, so each public constructor can delegate
     * in a single expression.
     */
    private constructor(parts: Pair<AnnotatedString, Map<String, InlineTextContent>>) : this(parts.first, parts.second)

    public constructor(
        resourceId: Int,
        quantity: Int,
        vararg parts: AnnotatedText
    ) : this(build(resourceId, quantity, parts))

    public constructor(
        resourceId: Int,
        vararg parts: AnnotatedText,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        baselineShift: BaselineShift? = null,
        textDecoration: TextDecoration? = null
    ) : this(buildStyled(resourceId, parts, color, fontSize, fontWeight, baselineShift, textDecoration))

    /**
     * The resource constructor with its format arguments given as one array, the form its Kotlin
     * callers use (`AnnotatedText(R.string.x, arrayOf(...))`, `emptyArray()`).
     */
    public constructor(resourceId: Int, parts: Array<AnnotatedText>) : this(resourceId, *parts)

    /**
     * Passes a null url, so the plain-text form gets no link, an unspecified color and no
     * underline.
     */
    /**
     * The resource constructor in the form its compiled Java callers use (Kotlin's default-argument
     * call shape, e.g. `new AnnotatedText(R.string.x, new AnnotatedText[0], 0L, 252)`): [color] is
     * the packed Color value, used unless bit 2 of [defaultsMask] marks it as defaulted; font size,
     * weight, baseline shift and decoration keep their defaults.
     */
    public constructor(
        resourceId: Int,
        parts: Array<AnnotatedText>,
        color: Long,
        defaultsMask: Int
    ) : this(
        resourceId,
        *parts,
        color = if (defaultsMask and 4 != 0) Color.Unspecified else Color(color.toULong())
    )

    public constructor(text: String) : this(text, null)

    /**
     * The color and underline defaults depend on url: a link gets LinkColor and an underline
     * unless the caller overrides them.
     */
    public constructor(
        text: String,
        url: String? = null,
        color: Color = if (url != null) Color(LinkColor) else Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        textDecoration: TextDecoration? = if (url != null) TextDecoration.Underline else null
    ) : this(buildText(text, url, color, fontSize, fontWeight, textDecoration))

    /**
     * The text constructor in the form its compiled Java callers use (Kotlin's default-argument
     * call shape, e.g. `new AnnotatedText(text, null, 0L, 0L, null, 254)`): bits of [defaultsMask]
     * mark the arguments left at their defaults (2 url, 4 color (packed Color value), 16 font
     * weight, 8 font size (packed TextUnit value)); the link color and underline follow url as in
     * the constructor above.
     */
    public constructor(
        text: String,
        url: String?,
        color: Long,
        fontSize: Long,
        fontWeight: FontWeight?,
        defaultsMask: Int
    ) : this(
        text,
        if (defaultsMask and 2 != 0) null else url,
        if (defaultsMask and 4 == 0) Color(color.toULong())
        else if (defaultsMask and 2 == 0 && url != null) Color(LinkColor) else Color.Unspecified,
        if (defaultsMask and 8 != 0) TextUnit.Unspecified else textUnitFromPacked(fontSize),
        if (defaultsMask and 16 != 0) null else fontWeight,
        if (defaultsMask and 2 != 0 || url == null) null else TextDecoration.Underline
    )

    public constructor(image: ContentHolder, width: TextUnit = 1.em, height: TextUnit = 1.em) : this(buildFromHolder(image, width, height))

    /**
     * The image constructor in the form its compiled Java callers use (Kotlin's default-argument
     * call shape, e.g. `new AnnotatedText(new ResourceImage(res, 6, null), 0L, 0L, 14)`): width and
     * height are packed TextUnit values, used unless bit 2 (width) / bit 4 (height) of
     * [defaultsMask] marks them as defaulted (1 em).
     */
    public constructor(
        image: ContentHolder,
        width: Long,
        height: Long,
        defaultsMask: Int
    ) : this(
        image,
        if (defaultsMask and 2 != 0) 1.em else textUnitFromPacked(width),
        if (defaultsMask and 4 != 0) 1.em else textUnitFromPacked(height)
    )

    public fun length(): Int {
        return value.text.length
    }

    /** The plain text of [value] (forwarding member for callers that read `.text`, e.g. InitializeFragment). */
    public val text: String get() = value.text

    /**
     * Appends text
     */
    public operator fun plus(other: AnnotatedText): AnnotatedText {
        // Map plus lets an entry from other replace one with the same key here.
        return AnnotatedText(
            value + other.value,
            inlineContent + other.inlineContent
        )
    }

    public fun process(): AnnotatedText {
        val builder = AnnotatedStringBuilder()
        // Only value is rebuilt. inlineContent is carried over unchanged.
        RichTextComponents.appendText(builder, this, true)
        return AnnotatedText(builder.toAnnotatedString(), inlineContent)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AnnotatedText) {
            return false
        }
        if (value != other.value) {
            return false
        }
        if (inlineContent != other.inlineContent) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal instances hash alike.
        return inlineContent.hashCode() + value.hashCode() * 31
    }

    override fun toString(): String {
        return "Text(value=$value, inlineContent=$inlineContent)"
    }

    private companion object {
        /**
         * Rebuilds a TextUnit from its packed Long form (unit type in bits 32-39: 1 sp, 2 em,
         * otherwise unspecified; the Float value's bits in the low 32 bits), as compiled Java
         * callers pass it.
         */
        fun textUnitFromPacked(packed: Long): TextUnit {
            val value = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
            return when (packed and (0xFFL shl 32)) {
                1L shl 32 -> value.sp
                2L shl 32 -> value.em
                else -> TextUnit.Unspecified
            }
        }


        public fun build(resourceId: Int, quantity: Int, parts: Array<out AnnotatedText>): Pair<AnnotatedString, Map<String, InlineTextContent>> {
            val builder = AnnotatedStringBuilder()

            val style = SpanStyle(
                color = Color.Unspecified,
                fontSize = TextUnit.Unspecified,
                fontWeight = null,
                fontStyle = null,
                baselineShift = null,
                textDecoration = null
            )

            // Every part gets a random key that stands in for it in the formatted string
            val map = parts.associateBy { UUID.randomUUID().toString() }

            // The keys go in as format arguments, so each resource placeholder turns into a key
            // that appendParts later swaps for its part. associateBy keeps parts order, and on a
            // duplicate key the later part wins.
            val str = ResourceUtils.getQuantityStringRes(resourceId, quantity, *map.keys.toTypedArray())

            appendParts(builder, str, map, style)

            // Merges the inline content of every part. If two parts share a key, the later entry
            // is kept.
            return builder.toAnnotatedString() to parts.flatMap { holder ->
                holder.inlineContent.entries
            }.associate { it.key to it.value }
        }

        public fun buildStyled(
            resourceId: Int,
            parts: Array<out AnnotatedText>,
            color: Color,
            fontSize: TextUnit,
            fontWeight: FontWeight?,
            baselineShift: BaselineShift?,
            textDecoration: TextDecoration?
        ): Pair<AnnotatedString, Map<String, InlineTextContent>> {
            val builder = AnnotatedStringBuilder()

            val style = SpanStyle(
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontStyle = null,
                baselineShift = baselineShift,
                textDecoration = textDecoration
            )

            // Every part gets a random key that stands in for it in the formatted string
            val map = parts.associateBy { UUID.randomUUID().toString() }

            // Same key substitution as in build, but through formatString with no quantity.
            val str = ResourceUtils.getStringFormat(map.keys.toTypedArray(), resourceId)

            appendParts(builder, str, map, style)

            return builder.toAnnotatedString() to parts.flatMap { holder ->
                holder.inlineContent.entries
            }.associate { it.key to it.value }
        }

        private fun appendParts(builder: AnnotatedStringBuilder, str: String, map: Map<String, AnnotatedText>, style: SpanStyle) {
            // With no parts there are no keys to split on, and an empty alternation would match
            // between every character.
            if (map.isEmpty()) {
                val index = builder.pushStyle(style)
                try {
                    builder.append(str)
                } finally {
                    builder.pop(index)
                }
            } else {
                // Joins the keys into one alternation, e.g. "k1|k2".
                val stringPattern = Regex(map.keys.joinToString(separator = "|"))
                // Splits right before and right after every key, so each key becomes a piece of its own
                val pattern = Regex("(?=$stringPattern)|(?<=$stringPattern)")

                // Lookaround matches are zero-width, so no text is lost. "Hi k1!" splits into "Hi
                // ", "k1", "!".
                val split = pattern.split(str)

                // Zero-width splits at the edges or between adjacent keys leave empty pieces,
                // which are dropped here.
                split.filter { it.isNotEmpty() }.forEach {
                    if (it in map) {
                        // Appends the part with its own styling instead of the surrounding style.
                        RichTextComponents.appendText(builder, map[it]!!, false)
                    } else {
                        // try/finally closes the style scope even if append throws.
                        val index = builder.pushStyle(style)
                        try {
                            builder.append(it)
                        } finally {
                            builder.pop(index)
                        }
                    }
                }
            }
        }

        public fun buildText(
            text: String,
            url: String?,
            color: Color,
            fontSize: TextUnit,
            fontWeight: FontWeight?,
            textDecoration: TextDecoration?
        ): Pair<AnnotatedString, Map<String, InlineTextContent>> {
            val builder = AnnotatedStringBuilder()
            val style = SpanStyle(
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontStyle = null,
                baselineShift = null,
                textDecoration = textDecoration
            )
            if (url != null) {
                val link = LinkUrl(url, TextLinkStyles(style, null, null, null))
                // Starts the link range at the current end. Adding it to both the style stack and
                // the annotations lets pop(index) close it after the text.
                val index = builder.pushLink(link)
                try {
                    builder.append(text)
                } finally {
                    builder.pop(index)
                }
            } else {
                val index = builder.pushStyle(style)
                try {
                    builder.append(text)
                } finally {
                    builder.pop(index)
                }
            }
            // Plain text never carries inline content.
            return builder.toAnnotatedString() to emptyMap()
        }

        public fun buildFromHolder(image: ContentHolder, width: TextUnit, height: TextUnit): Pair<AnnotatedString, Map<String, InlineTextContent>> {
            // The random id serves as both the placeholder key and its alternate text. The map
            // ties it to a width-by-height image, 1em square by default.
            val id = UUID.randomUUID().toString()
            val builder = AnnotatedStringBuilder()
            builder.appendInlineContent(id, id)
            val text = builder.toAnnotatedString()
            val placeholder = Placeholder(width, height, PlaceholderVerticalAlign.Center)
            return text to mapOf(id to InlineTextContent(placeholder) { InlineImage(image) })
        }

    }
}
