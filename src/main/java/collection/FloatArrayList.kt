package collection

/** A fixed list of floats kept in a plain array ([content]), of which the first [size] are values. */
class FloatArrayList(vararg values: Float) {

    /** Backing array; only indices below [size] hold values. */
    @JvmField
    val content: FloatArray = values.copyOf()

    /** Number of values. */
    val size: Int
        get() = content.size

    /** The value at [index]. */
    operator fun get(index: Int): Float {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Index $index must be in 0..${size - 1}")
        }
        return content[index]
    }

    /** The values separated by ", ". */
    fun joinToString(): String = content.joinToString()
}
