package storage

import app.io.FileInfo
import app.locus.rootdir.RootDir
import app.locus.rootdir.RootDirHelper
import java.io.File

/**
 * Storage analysis of the move-root page: finds the directories the app root may stand in, and
 * measures each one's content.
 */
object StorageAnalyzer {

    /**
     * Every possible app root directory (internal memory, SD cards, their private folders), the
     * list the move-root page offers.
     */
    @JvmStatic
    fun findDirectories(): List<RootDir> = RootDirHelper.getPossibleAppRootDirs()
}

/**
 * Bytes taken by the files below the directory.
 */
fun RootDir.size(): Long = totalSize

/**
 * Walks the tree below the directory once, so that its size and biggest file are known.
 */
fun RootDir.scan(): FileInfo = stats.value

/**
 * The file itself: the analysis log reads the biggest file found by [scan] as `biggestFile.value`,
 * the way it reads a measured value.
 */
internal val File.value: File
    get() = this
