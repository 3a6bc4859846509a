package strings

/** True for text that is not null and not only whitespace (Kotlin form of [StringUtils.hasText]). */
fun hasText(text: CharSequence?): Boolean = StringUtils.hasText(text)
