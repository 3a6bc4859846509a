package extras

/** Small text and number helpers that MultiTypeHolder calls. */
object Helpers {

    /** [first] followed by the text of [second]. */
    @JvmStatic
    fun concat(first: Any?, second: Any?): String = "$first$second"

    /** Appends [value] and [suffix] to [builder] and returns the text built. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Double, suffix: String): String =
        builder.append(value).append(suffix).toString()

    /**
     * The last step of a linear interpolation by [fraction] between [from] and a second value:
     * `(whole - fraction) * from + weightedTo`, where [weightedTo] is the second value already
     * multiplied by [fraction] (the grid reader's bilinear interpolation between its lower and
     * upper row).
     */
    @JvmStatic
    fun interpolate(whole: Double, fraction: Double, from: Double, weightedTo: Double): Double =
        (whole - fraction) * from + weightedTo
}
