package app.streams

/**
 * Kinds of files, each with its own list of MIME types (zc.AppHelpers.mimeTypesFor, by ordinal):
 * audio, documents, images, videos and all other known types (track, map and data files...).
 */
enum class FileKind {
    AUDIO,
    DOCUMENT,
    IMAGE,
    VIDEO,
    OTHER;

    companion object {

        /** Every kind, in declaration order (the order MIME lookups search them). */
        @JvmField
        val ALL: List<FileKind> = entries.toList()
    }
}
