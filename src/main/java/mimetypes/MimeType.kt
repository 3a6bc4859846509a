package mimetypes

/**
 * One MIME type and the file extensions (lower case, without the dot) that map to it; the first
 * extension is the one used when a file of this type is named.
 */
class MimeType(
    @JvmField val type: String,
    @JvmField vararg val extensions: String
) {
    override fun toString(): String = "MimeType($type, ${extensions.joinToString()})"
}
