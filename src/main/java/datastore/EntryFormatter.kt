package datastore

/**
 * Formats a single entry for [Preferences.toString], listing the content of byte arrays.
 */
object EntryFormatter : (Map.Entry<Key<*>, Any>) -> CharSequence {

    /**
     * Byte arrays print their contents, for example "  key = 1, 2, 3", instead of the array
     * reference.
     */
    override fun invoke(entry: Map.Entry<Key<*>, Any>): CharSequence = buildString {
        append("  ")
        append(entry.key.name)
        append(" = ")
        append(
            when (entry.value) {
                is ByteArray -> (entry.value as ByteArray).joinToString(", ")
                else -> "${entry.value}"
            },
        )
    }
}
