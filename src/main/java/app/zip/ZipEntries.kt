package app.zip

import archive.ZipUtils
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Calls [action] for every entry of the zip archive read from [stream], with the zip stream
 * positioned at the entry's data. All entries are visited; the stream is closed at the end.
 */
fun iterateEntries(stream: FileInputStream, action: (ZipInputStream, ZipEntry) -> Unit) {
    val itemAction: (Any?, Any?) -> Boolean = { entry, zis ->
        action(zis as ZipInputStream, entry as ZipEntry)
        true
    }
    ZipUtils.iterateEntries(stream, itemAction)
}
