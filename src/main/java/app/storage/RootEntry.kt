package app.storage

import java.io.File
import java.io.IOException

/**
 * One candidate storage root found by [StorageRoots.getPossibleRootDirs]: the directory as it was
 * named ([file]) and the real location it stands for ([path]), so that the same storage reached
 * through several mount points or links is listed once.
 */
class RootEntry(val file: File) {

    /** Real location of the root: the canonical path, or the absolute one when it can't be read. */
    val path: String = try {
        file.canonicalPath
    } catch (e: IOException) {
        file.absolutePath
    }

    /** True for an existing, readable directory; other candidates are dropped. */
    val isValid: Boolean
        get() = file.exists() && file.isDirectory && file.canRead()

    /**
     * True when the root is named by its volume path (e.g. /storage/2C3E-9C08). Of two names for
     * the same storage, the volume path is the one kept.
     */
    val isSecondary: Boolean = StorageRoots.isVolumePath(file.absolutePath)

    /** True for the device's own shared storage (e.g. /storage/emulated/0), listed first. */
    val isPriority: Boolean = StorageRoots.isEmulatedPath(file.absolutePath)

    override fun toString(): String = "RootEntry(file=$file, path=$path)"
}
