package app.directory

import android.app.Activity
import android.content.Intent
import app.base.BaseApplication
import app.context.AppContextHolder
import app.file.StorageFile
import com.dradenia.locus.features.fileManager.FileManagerActivity
import com.dradenia.locus.settings.values.PrefSetDirectory
import java.io.File

/**
 * The directory helpers of DirectoryUtils.kt, reachable as `DirectoryUtils.x(...)` from Java and
 * Kotlin callers alike. Each member hands over to the file-level function of the same name.
 */
object DirectoryUtils {

    @JvmStatic
    fun getDefaultFolderPrefix(key: String): String = app.directory.getDefaultFolderPrefix(key)

    @JvmStatic
    fun isFileInDirectories(file: File?): Boolean = app.directory.isFileInDirectories(file)

    @JvmStatic
    fun getCustomDirectory(): StorageFile = app.directory.getCustomDirectory()

    @JvmStatic
    fun setDirectoryCustom2(directory: PrefSetDirectory, file: StorageFile?) =
        app.directory.setDirectoryCustom2(directory, file)

    @JvmStatic
    fun getDirectoryFromString(path: String, createCompat: Boolean): StorageFile? =
        app.directory.getDirectoryFromString(path, createCompat)

    @JvmStatic
    fun getChildFile(dir: StorageFile?, path: String): StorageFile? = app.directory.getChildFile(dir, path)

    @JvmStatic
    fun getDirectoryByPath(base: StorageFile?, path: String, createMissing: Boolean): StorageFile? =
        app.directory.getDirectoryByPath(base, path, createMissing)

    /**
     * The sub-directory [name] of [base], created when missing and [create] is set
     * ([getDirectoryByPath] with a one-segment path; the theme cache's "_themes" directory).
     */
    @JvmStatic
    fun getSubDirectory(base: StorageFile?, name: String, create: Boolean): StorageFile? =
        getDirectoryByPath(base, name, create)

    @JvmStatic
    fun getDirectoryCustomAbs2(directory: PrefSetDirectory): String? = app.directory.getDirectoryCustomAbs2(directory)

    @JvmStatic
    fun getDirectoryCustom2(base: BaseApplication, directory: PrefSetDirectory): StorageFile =
        app.directory.getDirectoryCustom2(base, directory)

    /**
     * Per preference key: true while the stored custom directory was found the last time the
     * directory was resolved (getDirectoryCustom2), false when it was missing; no entry before then.
     */
    val defaultFolderStatus: HashMap<String?, Boolean>
        get() = app.directory.customDirectoryValid

    /**
     * Root directory of the app's data, ending with "/" (LocusUtils.rootPath, which LocusUtils
     * fills in at start-up and under which it creates "icons/"); FileImporter puts imported icon
     * packs into "icons/", "icons/cursors/" and "icons/navigation/" below it.
     */
    @JvmStatic
    val rootPath: String?
        get() = app.locus.util2.LocusUtils.rootPath

    /**
     * Lets the user choose another root directory of the app's data: opens the file manager on its
     * page that moves the root directory (page 1).
     */
    @JvmStatic
    fun showRootDirectorySelection() {
        openFileManagerPage(1L)
    }

    /**
     * Lets the user choose the folder of [directory]: opens the file manager on its page of the
     * custom directories (page 10), where each directory preference gets its own folder.
     */
    @JvmStatic
    fun showDirectorySelection(directory: PrefSetDirectory) {
        openFileManagerPage(10L)
    }

    /**
     * Starts [FileManagerActivity] on the page [pageId] (its "pageId" extra) from the current
     * activity, or from the application as a new task when no activity is shown.
     */
    private fun openFileManagerPage(pageId: Long) {
        val context = AppContextHolder.context
        val intent = Intent(context, FileManagerActivity::class.java)
        intent.putExtra("pageId", pageId)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
