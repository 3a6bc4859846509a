package text

/**
 * True when this text is neither null nor empty.
 */
val CharSequence?.isNotNullOrEmpty: Boolean
    get() = !isNullOrEmpty()
