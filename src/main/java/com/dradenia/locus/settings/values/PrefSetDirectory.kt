package com.dradenia.locus.settings.values

import app.settings.ui2.StorageAccessMode
import app.dispatch6.ActivityContext
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.layout.compose.ErrorReporter
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.context.AppContextHolder
import app.directory.DirectoryUtils
import app.file.FileUtils
import app.file.StorageFile
import app.graphics.ThemeColors
import app.logging.LogCategories
import app.logging.Log2
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import app.locus.rootdir.RootDirHelper
import app.runtime.AppBase
import java.io.File

/**
 * Preference defining a directory, resolved relative to the app's base folder.
 *
 * @param key                   the key of this preference
 * @param storage               storage mode
 * @param createIfMissing       whether to create a no-media file in the directory
 */
class PrefSetDirectory(
    key: String,
    val storageOption: Int,
    val storage: StorageAccessMode = StorageAccessMode.PRIVATE_DATA_ONLY,
    val createIfMissing: Boolean = false,
) : PrefString(R.string._empty, R.string._empty, key, "") {

    val useSubDirs: Boolean = true

    /**
     * Lock object for safe access
     */
    val lock: Any = Any()

    /**
     * Stored cache for storage files
     */
    private val directoryCache: MutableMap<String, StorageFile> = HashMap()

    /**
     * Sub-directories of this directory found by name (the vector maps' "_themes" folder), kept
     * in the same cache as [directory2] and guarded by the same [lock].
     */
    val subDirectories: MutableMap<String, StorageFile>
        get() = directoryCache

    /**
     * Same as [directory2].
     */
    fun getDirectory(): StorageFile = directory2

    /**
     * The maps folder that this preference defines (used on the maps-folder preferences), the
     * same as [directory2].
     */
    fun getMapsDir(): StorageFile = directory2

    /**
     * Check if this directory can be writable
     */
    val isWritable: Boolean
        get() {
            // decided by position of the storage mode
            return when (storage.ordinal) {
                // Writability follows the enum ordinal, so reordering StorageAccessMode entries
                // changes this result. Ordinal 0 is never writable, 1 is writable unless external
                // storage is limited, and 2 always is.
                0 ->
                    false

                1 ->
                    !RootDirHelper.isExternalStorageLimited()

                2 ->
                    true

                else -> {
                    // An unknown ordinal is reported and treated as not writable.
                    ErrorReporter.unexpectedValue()
                    false
                }
            }
        }

    /**
     * Get directory path as a [String].
     * @return directory path as a [String].
     */
    val directoryPath: String
        get() {
            return DirectoryUtils.getDefaultFolderPrefix(key)
        }

    /**
     * Get [StorageFile] object for this preference.
     */
    val directory2: StorageFile
        get() {
            // check from cache
            synchronized(lock) {
                // The cache is keyed by this preference's fixed key, so it holds at most one
                // entry. onShow clears it to force regeneration.
                var output: StorageFile? = directoryCache[key]

                // check currently cached
                if (output != null) {
                    val category = LogCategories.fileManager
                    // The level check skips building the debug message when debug logging is off.
                    if (category.config.level <= 3) {
                        (Logger.instance ?: LoggerDefault).debug(
                            Logger.createTag(category, null),
                            "getDirectory(), using cached: $output", null)
                    }
                    return output
                }

                // generate directory
                output = DirectoryUtils.getDirectoryCustom2(AppContextHolder.app, this)
                val category = LogCategories.fileManager
                if (category.config.level <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.createTag(category, null),
                        "getDirectory(), new generated: $output", null)
                }

                // be sure that file has no media signature
                if (createIfMissing) {
                    // The no-media file is written only when the directory is generated, never on
                    // cache hits.
                    FileUtils.createNoMediaFile2(output)
                }

                // store into cache and return
                directoryCache[key] = output
                return output
            }
        }

    /**
     * Get default directory.
     */
    fun getDefaultDirectory(): File {
        val category = LogCategories.fileManager
        // The warning is built only when the category level allows warnings.
        if (category.config.level <= 5) {
            val logger = Logger.instance ?: LoggerDefault
            val tag = Logger.createTag(category, null)
            val root = (AppContextHolder.app as AppBase).getSecondaryDirectory()
            logger.warn(tag, "getDirectoryDefault(), pref: " + this + ", root: " + root, null)
        }
        return File((AppContextHolder.app as AppBase).getSecondaryDirectory(), directoryPath)
    }

    /**
     * Is this preference currently in state with empty value?
     * @return [Boolean] with result
     */
    val isEmptyValue: Boolean
        get() {
            // Whitespace-only values count as empty.
            return (getCurrentValue() as CharSequence).isBlank()
        }

    @Composable
    override fun drawPreference(context: ActivityContext) {
        // Compose rendering is not provided for this preference.
        Log2.fail(key, "Content() no longer supported for ")
    }

    /**
     * Return summary line for this value.
     * @return summary and its visual format for this preference
     */
    override fun buildSummary(isDefault: Boolean): AnnotatedText {
        val d = directory2

        // if there is no directory
        if (!d.exists(false)) {
            return RichTextComponents.buildRichText {
                append(d.getPath2().orEmpty())
            }
        }

        // make sure directory is resolved before checking its status
        directory2
        val folderStatus = DirectoryUtils.defaultFolderStatus[key]
        // A missing status entry is treated as false, and the relative directoryPath is shown
        // instead.
        return if (folderStatus ?: false) {
            AnnotatedText(
                text = d.getPath2().orEmpty(),
                color = Color(
                    if (enabledState.value) {
                        ThemeColors.textPrimary
                    } else {
                        ThemeColors.textSecondary
                    }
                )
            )
        } else {
            RichTextComponents.buildRichText {
                append(directoryPath)
            }
        }
    }

    override val prefValue: AnnotatedText get() {
        return AnnotatedText(
            R.string.pref_misc_set_dir_X,
            AnnotatedText(directoryPath)
        )
    }

    override fun onShow() {
        // clear cached object
        synchronized(lock) {
            // The next directory2 access regenerates the directory and, if createIfMissing, the
            // no-media file.
            directoryCache.clear()
        }
    }

    override fun toString(): String {
        return buildString {
            append("PrefSetDirectory [")
            append("key: ")
            append(key)
            append(", value: ")
            append(getCurrentValue())
            append(", isDefault: ")
            // The "isDefault" label reports isEmptyValue.
            append(isEmptyValue)
            append("]")
        }
    }
}
