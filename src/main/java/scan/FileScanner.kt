package scan

import java.io.File

/**
 * Lists the files stored under a folder of the device's file system.
 */
object FileScanner {

    /**
     * The regular files under [path], in the folder's listing order; with
     * [recursive] also those of all sub-folders, each folder's own files before its sub-folders' files. A [path] that names a file gives that file
     * alone; one that does not exist or can't be listed gives nothing.
     */
    @JvmStatic
    fun scan(path: String, recursive: Boolean): List<File> {
        val root = File(path)
        if (root.isFile) {
            return listOf(root)
        }
        val found = ArrayList<File>()
        val folders = ArrayDeque<File>()
        folders.add(root)
        while (folders.isNotEmpty()) {
            val children = folders.removeFirst().listFiles() ?: continue
            for (child in children) {
                if (child.isDirectory) {
                    if (recursive) {
                        folders.add(child)
                    }
                } else if (child.isFile) {
                    found.add(child)
                }
            }
        }
        return found
    }
}
