package app.directory

import app.file.StorageFile
import com.dradenia.locus.api.v2.server.data.StoreItemFile

/**
 * Folders of the items installed from the store.
 */
object StoreFolders {

    /**
     * Folder the file of a store item goes to: its destination ("xxx/yyy/zzz", e.g. under
     * "mapsVector/") resolved as a relative path against the app's directories, custom ones
     * included. Nothing is created here; null when the folder does not exist (yet).
     */
    @JvmStatic
    fun getStoreFolder(file: StoreItemFile): StorageFile? {
        val destination = file.destination ?: return null
        return getDirectoryFromString(destination, false)
    }
}

/** Full path of the file, as [StorageFile.getPath2] gives it (null when it has none). */
val StorageFile.path2: String?
    get() = getPath2()
