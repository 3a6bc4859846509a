package base

/** Builders of log texts that MultiTypeHolder starts with a value. */
object TextBuilders {

    /** A builder that holds [prefix], [value] and [separator], ready for the next value. */
    @JvmStatic
    fun builder(prefix: String, separator: String, value: Double): StringBuilder =
        StringBuilder().append(prefix).append(value).append(separator)
}
