package archive

import java.io.FileInputStream
import java.util.zip.ZipEntry

/**
 * Calls [action] for every entry of the zip archive read from this stream. All entries are
 * visited; the stream is closed at the end.
 */
fun FileInputStream.iterateEntries(action: (ZipEntry) -> Unit) {
    val itemAction: (Any?, Any?) -> Boolean = { entry, _ ->
        action(entry as ZipEntry)
        true
    }
    ZipUtils.iterateEntries(this, itemAction)
}
