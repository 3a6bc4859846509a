/*
 * Models one position in a JSON structure as a kind (root, array or object), an index and a
 * variant that picks the toString form, while subclasses supply the name, value, item access,
 * location, copying and writing. Every constructor sets variant to 2 except the four-argument one,
 * which takes it as given. The companion builds Marker and SpanNode values from a parent's kind
 * plus index. With variant 2, toString renders the position as a path segment and escapes object
 * keys through EscapeTables.
 */
package json3

import androidx.datastore.preferences.protobuf.j_2
import app.poi.PoiMapSession
import escape.EscapeTables
import property.Property
import scope.Context2
import span.Marker
import span.SpanNode
import collection.Location2
import collection.Output

abstract class JsonContext {

    // Selects the toString form: 0 = class name, 2 = path segment, otherwise default.
    @JvmField var variant: Int

    // 0 = root, 1 = array, 2 = object.
    @JvmField var kind: Int

    /**
     * Position within the parent; the single-argument constructor sets -1, which toString prints
     * as 0.
     */
    @JvmField var index: Int

    constructor() {
        this.variant = 2
        this.kind = 0
        this.index = 0
    }

    // The byte parameter only keeps this signature apart from the others.
    constructor(marker: Byte, kind: Int, index: Int, variant: Int) {
        // The masked constructor always passes 0 here, so objects built through it print their
        // class name.
        this.variant = variant
        this.kind = kind
        this.index = index
    }

    constructor(kind: Int) {
        this.variant = 2
        this.kind = kind
        // -1 marks a position not yet assigned.
        this.index = -1
    }

    // Bits of defaultMask replace kind (bit 0) and index (bit 1) with 0.
    constructor(kind: Int, index: Int, defaultMask: Int) : this(
        0.toByte(),
        if ((defaultMask and 1) != 0) 0 else kind,
        if ((defaultMask and 2) != 0) 0 else index,
        0
    )

    /**
     * Takes kind and index from the source but not its variant, which resets to 2.
     */
    constructor(copy: JsonContext) {
        this.variant = 2
        this.kind = copy.kind
        this.index = copy.index
    }

    companion object {
        @JvmStatic
        fun rootNode(): Marker = Marker(0.toByte(), 0, 1, 1)

        @JvmStatic
        fun withChildren(parent: JsonContext, children: Array<Property>): SpanNode =
            SpanNode(parent.kind + parent.index, children)

        @JvmStatic
        fun endOf(parent: JsonContext): Marker =
            Marker(0.toByte(), parent.kind + parent.index, 1, 1)
    }

    fun isArray(): Boolean = kind == 1

    fun isObject(): Boolean = kind == 2

    fun isRoot(): Boolean = kind == 0

    abstract fun getName(): String?

    abstract fun getValue(): Any?

    abstract fun setValue(value: Any?)

    abstract fun getItem(index: Int): Any?

    open fun getLocation(root: j_2): Location2? = null

    abstract fun copy(): JsonContext

    abstract fun write(writer: j_2, scope: Context2, filter: Output, sortKeys: PoiMapSession, buffer: FixSoundTimer)

    /**
     * Unlike toString, any kind other than 0, 1 or 2 gives "?".
     */
    fun describe(): String = when (kind) {
        0 -> "root"
        1 -> "Array"
        2 -> "Object"
        else -> "?"
    }

    override fun toString(): String {
        when (variant) {
            0 -> return this::class.simpleName ?: ""
            2 -> {
                val builder = StringBuilder(64)
                // The else branch takes kind 2 and any other unexpected value, so both print in
                // the braced key form.
                when (kind) {
                    0 -> builder.append("/")
                    1 -> {
                        builder.append('[')
                        // Negative indexes print as 0, so an unset -1 gives "[0]".
                        builder.append(if (index >= 0) index else 0)
                        builder.append(']')
                    }
                    else -> {
                        builder.append('{')
                        val key = getName()
                        if (key != null) {
                            builder.append('"')
                            val escapes = EscapeTables.outputEscapes
                            val escapeCount = escapes.size
                            for (ch in key) {
                                val code = ch.code
                                // A zero entry, or a code at or beyond the table's size, copies
                                // the character unchanged.
                                if (code < escapeCount && escapes[code] != 0) {
                                    builder.append('\\')
                                    val escape = escapes[code]
                                    if (escape < 0) {
                                        // Control characters become \u00XX.
                                        builder.append("u00")
                                        val hex = EscapeTables.hexDigits
                                        // The high then low four bits of the code select the
                                        // digits, so code 0x1F uses entries 1 and 15.
                                        builder.append(hex[code shr 4])
                                        builder.append(hex[code and 0xf])
                                    } else {
                                        builder.append(escape.toChar())
                                    }
                                } else {
                                    builder.append(ch)
                                }
                            }
                            builder.append('"')
                        } else {
                            // A missing name prints "{?}".
                            builder.append('?')
                        }
                        builder.append('}')
                    }
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }
}
