package entries

import app.file.StorageFile
import app.files2.FileUtils
import app.locus.util2.MapFileInfo
import java.io.File

/**
 * One row of the map items tree: a folder ([FolderEntry]) or a file ([FileEntry]) under the map
 * items directory, with the folder that holds it ([parent], null for the root).
 */
abstract class ItemEntry(
    @JvmField val parent: FolderEntry?,
    @JvmField val file: StorageFile
) {

    /** The same storage file as [file], under the name the group screen reads. */
    @JvmField
    val storageFile: StorageFile = file

    private var info: MapFileInfo? = null

    /**
     * Meta-data shown for the item; built once: its name is the one generated from the file name
     * (the document's name when the file has no file-system path).
     */
    open fun getInfo(): MapFileInfo {
        info?.let { return it }
        val created = MapFileInfo()
        val path = file.getPath2()
        val name = if (path != null) FileUtils.generateNameFromFile(File(path)) else file.document.name ?: ""
        if (name.isNotEmpty()) {
            created.name.putValue(name, "")
        }
        info = created
        return created
    }

    override fun toString(): String = javaClass.simpleName + "[" + file + "]"
}
