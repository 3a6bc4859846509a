package strings

/** True for text that is not null and not only whitespace (as [StringUtils.hasText]). */
fun CharSequence?.hasText(): Boolean = StringUtils.hasText(this)
