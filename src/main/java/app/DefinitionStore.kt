package app

import app.file.FileUtils
import app.file.StorageFile
import java.io.File
import java.io.IOException

/**
 * File reads of the dashboard definitions (DashboardView loads a stored dashboard through it),
 * handed on to the project's [FileUtils].
 */
object DefinitionStore {

    /**
     * All bytes of [file].
     *
     * @throws IOException when the file can't be read (FileUtils gives no bytes)
     */
    @Throws(IOException::class)
    fun readBytes(file: File): ByteArray {
        return FileUtils.readBytes(StorageFile(file))
            ?: throw IOException("unable to read file: $file")
    }
}
