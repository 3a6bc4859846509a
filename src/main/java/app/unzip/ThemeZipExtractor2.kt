package app.unzip

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry

/**
 * Entry action for unpacking a zip archive (archive.ZipUtils.iterateEntries): [kind] picks where
 * the entries go.
 */
class ThemeZipExtractor2(
    private val targetDir: File,
    private val kind: Int,
) : (ZipEntry, InputStream) -> Boolean {

    override fun invoke(entry: ZipEntry, stream: InputStream): Boolean {
        when (kind) {
            // map theme archive: every entry is unpacked into the theme's cache directory,
            // keeping the archive's folders
            19 -> {
                val target = File(targetDir, entry.name)
                // entries must stay inside the target directory
                val rootPath = targetDir.canonicalPath + File.separator
                if (!target.canonicalPath.startsWith(rootPath)) {
                    throw IOException("Zip entry outside of the target directory: ${entry.name}")
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    FileOutputStream(target).use { out -> stream.copyTo(out) }
                }
            }

            else -> throw IllegalStateException("unknown extract kind $kind")
        }
        // continue with the next entry
        return true
    }
}
