/*
 * Holds an immutable label style, keyed by style and type ids, with colors, scale, offset, an
 * optional dash pattern and an overlay, and gives it value equality. The secondary constructor
 * maps a bit mask onto the optional fields. Both equals and hashCode compare the dash pattern by
 * content, so styles built from separate but equal arrays match.
 */
package app.style

class LabelStyle2(
    val styleId: Int,

    val typeId: Int,

    val primary: Color2?,

    val scale: Float,

    val offset: Float,

    val dashPattern: FloatArray? = null,

    val secondary: Color2? = null,

    val overlay: Bitmap2? = null

) : Style {

    /**
     * The form the Java callers use (PathStyles): the bits of [defaultsMask] make dashPattern (32),
     * secondary (64) and overlay (128) take their defaults (null). The overlay is not passed here,
     * so it always takes its default, as the callers' masks (128, 160, 224) all ask.
     */
    constructor(
        styleId: Int,
        typeId: Int,
        primary: Color2?,
        scale: Float,
        offset: Float,
        dashPattern: FloatArray?,
        secondary: Color2?,
        defaultsMask: Int
    ) : this(
        styleId,
        typeId,
        primary,
        scale,
        offset,
        if (defaultsMask and 32 != 0) null else dashPattern,
        if (defaultsMask and 64 != 0) null else secondary,
        null
    )

    /**
     * Compares every field and checks the array last, since FloatArray equality would otherwise be
     * by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabelStyle2) return false

        if (styleId != other.styleId) return false
        if (typeId != other.typeId) return false
        if (primary != other.primary) return false
        if (scale != other.scale) return false
        if (offset != other.offset) return false
        if (secondary != other.secondary) return false
        if (overlay != other.overlay) return false

        // Two null patterns match, and one null against one set pattern never does; a separate
        // [4f, 2f] against [4f, 2f] is equal.
        if (dashPattern == null) return other.dashPattern == null
        if (other.dashPattern == null) return false
        return dashPattern.contentEquals(other.dashPattern)
    }

    /**
     * Folds each field in with multiplier 31, and a null field adds 0; colors count through their
     * argb value and the pattern through its content hash.
     */
    override fun hashCode(): Int {
        var result = styleId
        result = result * 31 + typeId.hashCode()
        result = result * 31 + (primary?.argb?.hashCode() ?: 0)
        result = result * 31 + scale.hashCode()
        result = result * 31 + offset.hashCode()
        result = result * 31 + (secondary?.argb?.hashCode() ?: 0)
        result = result * 31 + (dashPattern?.contentHashCode() ?: 0)
        result = result * 31 + (overlay?.hashCode() ?: 0)
        return result
    }
}
