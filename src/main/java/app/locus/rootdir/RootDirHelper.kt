/*
 * Lists candidate storage folders for the app's root directory, filters them and renders one
 * selectable row per candidate. getAppRootDirs collects parent folders from StorageRoots, gated by
 * boolean resources and the MANAGE_EXTERNAL_STORAGE check. getPossibleAppRootDirs and
 * getValidatedAppDirs both pass each parent through resolveAppRootDir to reach the actual app
 * folder. DirSelectionView builds a status text for a RootDir and decides whether its radio button
 * is enabled. When the row is clicked, it hands the computed space figures to onSelect as a
 * DirTarget.
 */
package app.locus.rootdir

import android.text.SpannableStringBuilder
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.dialog.BaseDrawerActivity
import app.system.AndroidVersion
import app.ads.appendStyledText
import capture.CaptureSupport
import app.context.FormatUtils
import app.context.getApp
import app.context.ResourceUtils.getBooleanRes
import app.context.ResourceUtils.getStringRes
import app.files2.FileUtils
import app.ui.helpers.AppHelpers
import app.permissions.StoragePermission
import app.storage.StorageRoots
import app.ui6.AnnotatedText
import app.ui6.TextBuilder
import app.ui6.appendStyled
import app.ui6.appendSpan
import rows.ListItemRow
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import java.io.File
import weltatra.android.locus.R
import theme.ThemeSelector

/**
 * Objects and methods for correct work with Locus root directory.
 */
object RootDirHelper {

    /**
     * Preference key to store persistent information about last use directory
     * during LocusMap process.
     */
    @JvmField
    val lastUsedDirectoryPref = PrefString(
            "KEY_S_LAST_USED_LOCUS_DIRECTORY",
            "")

    /**
     * Append info about a free space on disk.
     */
    @JvmStatic
    fun appendFreeSpace(
            spannableStringBuilder: SpannableStringBuilder,
            @StringRes title: Int,
            freeSpace: Long) {
        // Zero or negative values add nothing, so a caller can pass 0 to leave out the free-space
        // line entirely.
        if (freeSpace <= 0) {
            return
        }
        // The leading blank line separates this entry from whatever the builder already holds.
        spannableStringBuilder.appendStyledText("\n\n" + getStringRes(title) + ": " +
                FormatUtils.formatBytesDefault(6, freeSpace))
    }

    /**
     * Get all possible application root directories.
     * @return list of possible application root directories
     */
    @JvmStatic
    fun getAppRootDirs(
            includeExt: Boolean
    ): ArrayList<File> {
        // This flag is used below as the first argument to StorageRoots.getPossibleRootDirs.
        var allowExternal = getBooleanRes(R.bool.ext_app_root_allow_device_root, true)
        // On Android 11 and later, declaring MANAGE_EXTERNAL_STORAGE overrides a resource that
        // disallows external roots; a true resource value is never turned off here.
        if (!allowExternal && AndroidVersion.isAndroid11 && hasAllFilesAccess()) {
            allowExternal = true
        }

        // The three resource flags default to true when absent, and includeExt is passed through
        // unchanged.
        return StorageRoots.getPossibleRootDirs(
            allowExternal,
            getBooleanRes(R.bool.ext_app_root_allow_app_private, true),
            getBooleanRes(R.bool.ext_app_root_allow_app_private_media, true),
            includeExt
        )
    }

    /**
     * Maps each parent from getAppRootDirs(true) through resolveAppRootDir and wraps it in a
     * RootDir, keeping the order of the source list.
     */
    @JvmStatic
    fun getPossibleAppRootDirs(): ArrayList<RootDir> {
        val rootDirs: ArrayList<File> = getAppRootDirs(true)

        Logger.d { "getPossibleRootDirsApp(), dirs: " + rootDirs.joinToString { it.absolutePath } }
        return ArrayList(
            rootDirs.map {
                val rda = resolveAppRootDir(it)
                RootDir(rda)
            }
        )
    }

    /**
     * The non-null assertion throws NullPointerException if getSecondaryDirectory returns null.
     */
    @JvmStatic
    fun getDefaultAppRootDir(): RootDir {
        return RootDir(getApp().getSecondaryDirectory()!!)
    }

    /**
     * Paths are matched case-insensitively, for example /storage/emulated/0/Android/media/pkg is
     * returned as is, while /storage/emulated/0 gets the ext_app_root_name child appended. An
     * Android/data path is kept as is only when ext_app_root_name_in_data_private is false.
     */
    fun resolveAppRootDir(parent: File): File {
        return if (parent.absolutePath.contains("/android/media/", ignoreCase = true) ||
            (parent.absolutePath.contains("/android/data/", ignoreCase = true) &&
                !getBooleanRes(R.bool.ext_app_root_name_in_data_private, true))) {
            parent
        } else {
            File(parent, getStringRes(R.string.ext_app_root_name))
        }
    }

    /**
     * Returns resolved app folders that exist, are not empty and are not duplicates of an earlier
     * entry. The first occurrence in appDirs wins.
     */
    @JvmStatic
    fun getValidatedAppDirs(appDirs: ArrayList<File>): ArrayList<File> {
        val dirsValid = ArrayList<File>()

        rootLoop@ for (rootDir in appDirs) {
            val rd = resolveAppRootDir(rootDir)

            if (!rd.exists()) {
                // directory not exists
                continue
            }

            // A folder whose filtered listing is empty is treated as unused and skipped.
            if (FileUtils.listFilesFiltered(rd, null).isEmpty()) {
                Logger.d { "getValidatedAppDirs(${appDirs.size}), dir '$rd' is empty" }
                continue
            }

            // A folder without an info file is accepted without any duplicate check. Two such
            // folders are therefore both kept.
            val infoFile = File(rd, "info")
            if (!infoFile.exists()) {
                // adding as valid default
                dirsValid.add(rd)
                continue@rootLoop
            }

            // algorithm:
            // check if the exact same directory is in
            // verified directories, based on check info file
            val md5Info = AppHelpers.computeFileMd5(infoFile)
            // Only folders already accepted are compared, and accepted folders lacking an info
            // file never match anything.
            for (vRootDir in dirsValid) {
                val vInfoFile = File(vRootDir, "info")
                if (!vInfoFile.exists()) {
                    continue
                }

                val md5InfoV = AppHelpers.computeFileMd5(vInfoFile)
                // A duplicate needs an equal non-null MD5 and an identical modification time. If
                // the hash is null, the folder is always kept. The same folder reached through two
                // parents resolves to one info file and is dropped the second time.
                if (md5Info != null && md5Info == md5InfoV && infoFile.lastModified() == vInfoFile.lastModified()) {
                    // same directory, continue with the next directory
                    continue@rootLoop
                }
            }

            // no identical directory found, adding
            dirsValid.add(rd)
        }

        return dirsValid
    }

    /**
     * Checks the "All files access" permission.
     *
     * Internally, this checks for the `MANAGE_EXTERNAL_STORAGE` special permission.
     */
    fun hasAllFilesAccess(): Boolean {
        // The answer depends only on what CaptureSupport.isDeclared reports for the manifest
        // permission name, not on whether it was granted.
        return CaptureSupport.isDeclared(getApp(), "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    /**
     * Returns true when scoped storage applies and the app cannot see the full
     * external storage root.
     */
    @JvmStatic
    fun isExternalStorageLimited(): Boolean {
        // Before Android 11, storage is never reported as limited.
        if (!AndroidVersion.isAndroid11) {
            return false
        }
        return !hasFullStorageAccess()
    }

    /**
     * Returns true when "All files access" is available and active.
     */
    fun hasFullStorageAccess(): Boolean {
        // Both the declared permission and StoragePermission.isStorageManager must hold. If the
        // permission is not declared, the second check is not reached.
        if (!hasAllFilesAccess()) {
            return false
        }
        return StoragePermission.isStorageManager()
    }

    /**
     * Composes one radio row for rootDir. addLimited tracks whether the row may be selected, and
     * every warning branch leaves it false.
     */
    @Composable
    fun DirSelectionView(
        activity: BaseDrawerActivity,
        rootDir: RootDir,
        currentRootDir: RootDir?,
        onSelect: (DirTarget) -> Unit,
    ) {
        Logger.d { "DirSelectionView($activity, $rootDir, $currentRootDir)" }

        // try to create button basics
        val absolutePath = rootDir.dir.absolutePath
        // An empty path composes nothing at all, so the row is absent from the list.
        if (absolutePath.isEmpty()) {
            // missing path
            Logger.w { "DirSelectionView($activity, $absolutePath, $currentRootDir), problem with creating a button" }
            return
        }

        var additional: TextBuilder? = null

        // get mutable formatted text
        val infoText = TextBuilder()

        // The active directory is labelled as current before any status text.
        if (rootDir.active) {
            infoText.appendSpan(
                R.string.filesystem_move_root_current_dir,
                arrayOf(),
                (ThemeSelector.primaryStyle.current as theme.ColorScheme).primary,
                separator = null,
            )
        }

        var addLimited = false
        val file = File(absolutePath)
        // A path that exists as a regular file is marked invalid and stays unselectable.
        if (file.exists() && !file.isDirectory) {
            infoText.appendSpan(
                R.string.invalid_value,
                arrayOf(),
                (ThemeSelector.primaryStyle.current as theme.ColorScheme).state.error,
                separator = null,
            )
        } else if (app.locus.rootdir.RootDirHelper.isExternalStorageLimited() && !rootDir.isInPrivate) {
            // Both outcomes leave addLimited false, so on limited storage a non-private directory
            // can never be selected. Only the label differs.
            if (rootDir.active) {
                // item is selected
                infoText.appendSpan(
                    R.string.file_manager_storage_root_temporary_access,
                    arrayOf(),
                    (ThemeSelector.primaryStyle.current as theme.ColorScheme).primary,
                    separator = null,
                )
            } else {
                // not selected, allow create button but disable click
                infoText.appendSpan(
                    R.string.file_manager_storage_root_no_longer_support,
                    arrayOf(),
                    (ThemeSelector.primaryStyle.current as theme.ColorScheme).state.error,
                    separator = null,
                )
            }
        } else if (!FileUtils.isWritableDirectory(file.parentFile)) {
            // The writability check is made on the parent folder, because the root folder itself
            // may not exist yet.
            infoText.appendSpan(
                R.string.read_only,
                arrayOf(),
                (ThemeSelector.primaryStyle.current as theme.ColorScheme).state.error,
                separator = null,
            )
        } else {
            // This is the only branch that makes the row selectable before the space checks run.
            addLimited = true
        }

        if (addLimited) {
            // The recommendation hint appears only for an inactive folder that is both internal
            // and private.
            if (rootDir.isInInternal && rootDir.isInPrivate && !rootDir.active) {
                infoText.appendSpan(
                    R.string.store_content_recommended,
                    arrayOf(),
                    (ThemeSelector.primaryStyle.current as theme.ColorScheme).primary,
                    separator = null,
                )
            }
        }

        // values handed over on selection
        var lRequiredSpace = 0L
        // Both values stay 0 unless their branch below runs, and they are captured into the
        // DirTarget built on click.
        var lCurrentFreeSpace = 0L

        // Space details are built only for selectable rows, and any failed check below disables
        // the row again.
        if (addLimited) {
            additional = TextBuilder()
            if (currentRootDir != null) {
                // When currentRootDir is null, all comparisons are skipped and only the free-space
                // line is added.
                if (rootDir.active) {
                    // current root directory, nothing to check
                } else if (rootDir.isInSdCard && currentRootDir.biggestFileSize > 4.1875931136E9) {    // 97.5 % of 4 GiB
                    // biggest file is too big for transfer to external storage
                    additional.appendSpan(
                        R.string.file_too_big_to_transfer_X,
                        arrayOf(AnnotatedText(currentRootDir.biggestFile.name)),
                        (ThemeSelector.primaryStyle.current as theme.ColorScheme).primary,
                    )
                    // Only SD-card targets are rejected by the biggest-file limit. Internal
                    // targets skip this check.
                    addLimited = false
                } else if ((rootDir.isInInternal && currentRootDir.isInInternal) ||
                    (rootDir.isInSdCard && currentRootDir.isInSdCard)) {
                    // On the same storage, only the biggest file plus 0x6400000 bytes (100 MiB) is
                    // required. For example, a 2 GiB biggest file needs 2 GiB + 100 MiB free.
                    val lMinRequired = currentRootDir.biggestFileSize + 0x6400000L

                    lRequiredSpace = lMinRequired
                    Logger.d {
                        "set root dir ${rootDir.dir}, externalStorage: ${rootDir.isInSdCard}, " +
                            "free space: ${rootDir.freeSpace}, minFreeSpace: $lMinRequired, " +
                            "biggestFile: ${currentRootDir.biggestFile}, ${currentRootDir.biggestFileSize}"
                    }

                    // compare available free space
                    if (rootDir.freeSpace < lMinRequired) {
                        additional.appendSpan(
                            R.string.not_enough_disk_space,
                            arrayOf(),
                            (ThemeSelector.primaryStyle.current as theme.ColorScheme).primary,
                        )
                        addLimited = false
                    }
                } else {
                    // Across storages, the whole current totalSize is needed, and that is the
                    // value stored in lCurrentFreeSpace.
                    val lCurrFreeSpace = currentRootDir.totalSize
                    lCurrentFreeSpace = lCurrFreeSpace
                    // The comparison is strict, so free space exactly equal to totalSize counts as
                    // not enough.
                    val isEnoughSpace = rootDir.freeSpace > currentRootDir.totalSize

                    // required space info
                    additional.appendStyled(
                        getStringRes(R.string.required_space) + ": " +
                            FormatUtils.formatBytesDefault(6, lCurrentFreeSpace),
                    )

                    // not enough space detected
                    if (!isEnoughSpace) {
                        // The newline keeps the warning on its own line below the required-space
                        // figure.
                        additional.appendStyled("\n")
                        additional.appendSpan(
                            R.string.not_enough_disk_space,
                            arrayOf(),
                            (ThemeSelector.primaryStyle.current as theme.ColorScheme).primary,
                        )
                        addLimited = false
                    }
                }
            }

            // free space on target store
            additional.appendStyled(
                getStringRes(R.string.free_disk_space) + ": " + FormatUtils.formatBytesDefault(6, rootDir.freeSpace),
                separator = "\n",
            )
        }

        // The space details follow the status text on a new line.
        if (additional != null) {
            infoText.append(additional.text, "\n")
        }

        Row {
            // Selection compares by reference, so only the same RootDir instance as currentRootDir
            // shows as selected.
            RadioButton(
                selected = rootDir === currentRootDir,
                onClick = { onSelect(DirTarget(rootDir, lRequiredSpace, lCurrentFreeSpace)) },
                enabled = addLimited,
            )
            // The trailing RootDirActions slot is composed whether or not the radio button is
            // enabled.
            ListItemRow(
                // the dir item
                title = { Text(text = rootDir.dir.absolutePath) },
                // the description
                description = { Text(text = infoText.text.value) },
                trailing = { RootDirActions(activity, rootDir) },
                padding = 4f,
            )
        }
    }
}
