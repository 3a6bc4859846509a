package entries

import app.file.StorageFile
import app.items.MapItemContent
import app.overlay.MapItem
import app.data.DataFiles
import java.io.File

/**
 * A file of the map items tree (KML, GPX and other data files shown on the map as one item).
 */
class FileEntry(parent: FolderEntry?, file: StorageFile) : ItemEntry(parent, file) {

    /** True once the file's content is read for the preview ([geoData]). */
    @JvmField
    var isLoaded: Boolean = false

    /** Content of the file read for the preview, null until it is loaded. */
    @JvmField
    var geoData: MapItem? = null

    /**
     * Data shown in the item's detail: the description of the loaded content ([geoData]), else the
     * one of the item's meta-data, and the media attached in its meta-data.
     */
    fun getDataItem(): MapItemContent {
        val info = getInfo()
        val loaded = geoData?.description
        val description = if (!loaded.isNullOrBlank()) loaded else info.description.getValue()
        return MapItemContent(description, ArrayList(info.attachments))
    }

    /**
     * True when the file is shown on the map: the map holds an item of it, the same check as the
     * row's visibility toggle.
     */
    fun isVisible(): Boolean {
        val path = file.getPath2() ?: return false
        return DataFiles.getContent(File(path)) != null
    }
}
