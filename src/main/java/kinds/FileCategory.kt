package kinds

/** Kinds of files told apart by their name (extension). */
enum class FileCategory {
    /** Photos and other raster images. */
    IMAGE,
}
