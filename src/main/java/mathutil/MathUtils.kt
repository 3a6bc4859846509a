package mathutil

/**
 * Number range helpers of the cycling settings (helpers.AppHelpers.parseDoubleClamped).
 */
object MathUtils {

    /** [value] kept within [min]..[max] (app.math.MathUtils.clamp). */
    @JvmStatic
    fun interpolate(value: Double, min: Double, max: Double): Double =
        app.math.MathUtils.clamp(value, min, max)
}
