package app.files2

import java.io.File
import java.io.FileFilter

/**
 * A [FileFilter] that asks the given predicate, for File.listFiles.
 */
class FileFilterAdapter(private val filter: (File) -> Boolean) : FileFilter {

    override fun accept(file: File): Boolean = filter(file)
}
