package app.locus.rootdir

import android.os.StatFs

import app.base.BaseApplication as MainApplication
import app.context.AppContextHolder
import app.context.ResourceUtils as ResUtils
import app.files2.FileUtils
import app.io.FileInfo
import app.storage.StorageRoots

import java.io.File
import java.util.ArrayDeque

import weltatra.android.locus.R

/**
 * path, exists and active are fixed when the object is built. The space values are read on first
 * access and then cached.
 */
class RootDir(@JvmField val dir: File) {

    fun privateFolderName(): String {
        return when {
            // android/data is checked first, so a path containing both parts counts as the data
            // folder.
            path.contains("/android/data/", true) -> {
                ResUtils.getStringRes(R.string.filesystem_private_folder_android_data)
            }
            path.contains("/android/media/", true) -> {
                ResUtils.getStringRes(R.string.filesystem_private_folder_android_media)
            }
            else -> {
                ResUtils.getStringRes(R.string.filesystem_private_folder_root)
            }
        }
    }

    @JvmField
    val path = dir.absolutePath

    val exists = FileUtils.isValidDirectory(dir)

    val active = (AppContextHolder.app as MainApplication).getSecondaryDirectory() == dir

    val relativePath: String
        get() = when {
            // The prefix is removed by fixed length: "/sdcard/Maps" gives "Maps". SD-card paths
            // drop 19 characters. Any other path gives "".
            path.startsWith("/sdcard/", true) -> path.substring(8)
            path.startsWith("/storage/emulated/0/", true) -> path.substring(20)
            isInSdCard -> path.substring(19)
            else -> ""
        }

    private val mTotalSpace by lazy {
        dir.totalSpace
    }

    val freeSpace by lazy {
        dir.freeSpace
    }

    private val mBlockSize by lazy {
        StatFs(path).blockSizeLong
    }

    private val usableSpace by lazy {
        dir.usableSpace
    }

    /**
     * This is the space usable by this app, which can be less than freeSpace.
     */
    val availableSpace by lazy {
        usableSpace
    }

    /**
     * Total minus free: for example, 64 GB total with 10 GB free gives 54 GB.
     */
    val occupiedSpace by lazy {
        mTotalSpace - freeSpace
    }

    val isInPrivate: Boolean
        get() = path.contains("/android/data/", true)
                || path.contains("/android/media/", true)

    val isInSdCard: Boolean
        get() = StorageRoots.isVolumePath(path)

    val isInInternal: Boolean
        get() = StorageRoots.isEmulatedPath(path)

    /**
     * Name shown for this root in the move-root list and its confirmation dialog: the storage it
     * lies on (internal memory or SD card) followed by the folder kind of privateFolderName() in
     * brackets. A root on neither storage is shown by its path.
     */
    val label: String
        get() {
            val storage = when {
                isInInternal -> ResUtils.getStringRes(R.string.filesystem_root_internal_memory)
                isInSdCard -> ResUtils.getStringRes(R.string.filesystem_root_sd_card)
                else -> return path
            }
            return storage + " (" + privateFolderName() + ")"
        }

    /**
     * Content of the tree below dir, measured once on first access: the summed length of every
     * regular file (sizeBytes), how many there are (count) and the biggest of them (file, null
     * when there is no file). Directories that can't be listed count as empty.
     */
    @JvmField
    val stats: Lazy<FileInfo> = lazy {
        val info = FileInfo()
        var biggestLength = -1L
        val pending = ArrayDeque<File>()
        pending.add(dir)
        while (!pending.isEmpty()) {
            val children = pending.poll().listFiles() ?: continue
            for (child in children) {
                if (child.isDirectory) {
                    pending.add(child)
                } else {
                    val length = child.length()
                    info.sizeBytes += length
                    info.count++
                    if (length > biggestLength) {
                        biggestLength = length
                        info.file = child
                    }
                }
            }
        }
        info
    }

    /**
     * Bytes taken by all files below dir (what a move to another storage has to copy).
     */
    val totalSize: Long
        get() = stats.value.sizeBytes

    /**
     * The biggest single file below dir; dir itself when the tree holds no file.
     */
    val biggestFile: File
        get() = stats.value.file ?: dir

    /**
     * Length of biggestFile, -1 when the tree holds no file.
     */
    val biggestFileSize: Long
        get() = stats.value.file?.length() ?: -1L

    override fun toString(): String {
        return "RootDir(dir=" + dir.absolutePath + ", exists=" + exists + ", isActive=" + active + ", inInternal=" + isInInternal + ", inSdCard=" + isInSdCard + ", inPrivate=" + isInPrivate + ")"
    }
}
