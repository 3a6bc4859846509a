package math

/** Float arithmetic that the standard library lacks. */
object FloatMath {

    /** [value] modulo [divisor], always in 0 until [divisor] for a positive divisor (-0.25 mod 1 = 0.75). */
    @JvmStatic
    fun positiveMod(value: Float, divisor: Float): Float = ((value % divisor) + divisor) % divisor
}
