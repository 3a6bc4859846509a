package filetypes

import kinds.FileCategory

/** Tells whether a file path is of a [FileCategory], by its extension. */
object FileTypes {

    /** True when [path] names a file of [category] (images: app.files2.FileTypes' photo extensions). */
    @JvmStatic
    fun isOfType(path: String, category: FileCategory): Boolean = when (category) {
        FileCategory.IMAGE -> app.files2.FileTypes.isImageUrl(path)
    }
}
