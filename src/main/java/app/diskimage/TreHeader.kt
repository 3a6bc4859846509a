/*
 * Holds a header length, four boundary values and an optional extendedTypes as a read-only value,
 * whose equality, hash and string form cover all six properties.
 */
package app.diskimage

class TreHeader(
    val headerLength: Int,
    northBoundary: Int,
    eastBoundary: Int,
    southBoundary: Int,
    westBoundary: Int,
    val extendedTypes: ExtendedTypesInfo?
) {
    @JvmField
    val northBoundary: Int
    @JvmField
    val eastBoundary: Int
    @JvmField
    val southBoundary: Int
    @JvmField
    val westBoundary: Int
    init {
        // The qualified name is the field and the bare name is the constructor parameter, so each
        // line copies a parameter into its field.
        this.northBoundary = northBoundary
        this.eastBoundary = eastBoundary
        this.southBoundary = southBoundary
        this.westBoundary = westBoundary
    }
    /**
     * Returns `true` if [other] is equal to this object.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TreHeader) return false
        if (headerLength != other.headerLength) return false
        if (northBoundary != other.northBoundary) return false
        if (eastBoundary != other.eastBoundary) return false
        if (southBoundary != other.southBoundary) return false
        if (westBoundary != other.westBoundary) return false
        // Because extendedTypes is nullable, != treats two nulls as equal and otherwise calls
        // equals.
        if (extendedTypes != other.extendedTypes) return false
        return true
    }

    /**
     * Returns a hash value for this object.
     */
    override fun hashCode(): Int {
        // For example, headerLength 1 with all boundaries 0 and extendedTypes null gives 31^5 =
        // 28629151.
        var result = headerLength
        result = 31 * result + northBoundary
        result = 31 * result + eastBoundary
        result = 31 * result + southBoundary
        result = 31 * result + westBoundary
        // A null extendedTypes adds 0, so headers without it still hash consistently with equals.
        result = 31 * result + (extendedTypes?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "TreHeader(headerLength=$headerLength, northBoundary=$northBoundary, eastBoundary=$eastBoundary, southBoundary=$southBoundary, westBoundary=$westBoundary, extendedTypes=$extendedTypes)"
    }
    
}
