/*
 * Serves as one function object for three callbacks of the custom-move fragment, chosen by type: 0
 * handles the directory-list loading state, 1 the move result, and any other value the back
 * button. On a successful load it builds the candidate directories from StorageInfo and
 * StorageRoots lookups: app default, internal private and media folders, SD card private and media
 * folders, and a custom folder. Each candidate gets an id, icon, description, checked flag and
 * free space. If the default entry is the only one and no directory is set, a warning with a back
 * button is shown. Otherwise the params go to the fragment, which builds the RecyclerView list.
 */
package app.filemanager2

import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import app.context.ResourceUtils.getStringRes
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locus.rootdir.RootDir
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.storage.StorageRoots
import app.ui6.AnnotatedText
import app.utils.containsIgnoreCase
import weltatra.android.locus.R

class DirectoryListLambda(
    val owner: CustomMoveFragment,
    val type: Int,
) : (Any?) -> Any? {

    /**
     * Internal entries share one icon and description, SD card entries share another, and the
     * default and custom entries have their own icons.
     */
    private fun onListState(p1: FileItem): Any? {
        val defaultIcon = R.drawable.ic_folder_root
        val externalDirIcon = R.drawable.ic_folder_external
        val externalDirText = R.string.file_manager_custom_dir_ext_private_desc
        val internalDirIcon = R.drawable.ic_folder_internal
        val internalDirText = R.string.file_manager_custom_dir_int_private_desc
        val customDirIcon = R.drawable.ic_folder_user

        // Loading shows the resource title; idle asks the fragment to populate the list again.
        when (p1) {
            is ResourceLoading -> owner.loadingSwitcher.showLoadingState(p1.title, true)
            is ResourceSuccess -> {
                // The success item must be a StorageInfo, otherwise the cast throws
                // ClassCastException.
                val storageInfo = p1.item as StorageInfo
                val rootPref = storageInfo.rootPref
                val rootPath = storageInfo.rootPath
                // prepare data
                val canWriteInAndroidData = StorageRoots.findAppDataDirLogged()
                val canWriteInAndroidMedia = StorageRoots.findMediaDirLogged()
                val writeAndroidDataDir = StorageRoots.findAppDataDir()
                val writeAndroidMediaDir = StorageRoots.findMediaDir()

                val listParams = ArrayList<ListItemParams>()
                // Ids are 0 default, 1 internal private, 4 internal media, 2 SD private, 5 SD
                // media and 3 custom, so the list order differs from the id order.
                var p = ListItemParams(0L)
                p.title = R.string.file_manager_custom_dir_app_default
                p.subTitle = R.string.file_manager_custom_dir_app_default_desc
                p.rightIconRes = defaultIcon
                // The default entry is checked exactly when the root preference holds no value.
                p.isChecked = rootPref.isEmptyValue
                CustomMoveFragment.applyStorageInfoToFreeSpace(p, storageInfo, storageInfo.storageState)
                listParams.add(p)

                // The internal private entry appears only without write access to the storage, and
                // is checked only when a preference is set and Android data is writable.
                if (!storageInfo.hasWriteAccess) {
                    p = ListItemParams(1L)
                    p.title = getStringRes(R.string.filesystem_root_internal_storage_private)
                    p.subTitle = internalDirText
                    p.rightIconRes = internalDirIcon
                    p.isChecked = !rootPref.isEmptyValue && storageInfo.androidDataWritable
                    CustomMoveFragment.applyStorageInfoToFreeSpace(p, storageInfo, RootDir(canWriteInAndroidData))
                    listParams.add(p)
                }
                // Needs both sub-directory use in the preference and a found internal media
                // directory.
                if (rootPref.useSubDirs && canWriteInAndroidMedia != null) {
                    p = ListItemParams(4L)
                    p.title = R.string.filesystem_dir_internal_android_media
                    p.subTitle = internalDirText
                    p.rightIconRes = internalDirIcon
                    p.isChecked = !rootPref.isEmptyValue && storageInfo.androidMediaWritable
                    CustomMoveFragment.applyStorageInfoToFreeSpace(p, storageInfo, RootDir(canWriteInAndroidMedia))
                    listParams.add(p)
                }

                // Unlike the internal entries, SD card entries also get applyStorageState and are
                // checked without looking at whether a preference is set.
                if (!storageInfo.canWriteMedia && writeAndroidDataDir != null) {
                    p = ListItemParams(2L)
                    p.title = R.string.filesystem_root_sd_card_private
                    p.subTitle = externalDirText
                    p.rightIconRes = externalDirIcon
                    p.isChecked = storageInfo.externalDataWritable
                    CustomMoveFragment.applyStorageInfoToFreeSpace(p, storageInfo, RootDir(writeAndroidDataDir))
                    CustomMoveFragment.applyStorageState(p)
                    listParams.add(p)
                }
                if (writeAndroidMediaDir != null && rootPref.useSubDirs) {
                    p = ListItemParams(5L)
                    p.title = R.string.filesystem_dir_sd_card_android_media
                    p.subTitle = externalDirText
                    p.rightIconRes = externalDirIcon
                    p.isChecked = storageInfo.externalMediaWritable
                    CustomMoveFragment.applyStorageInfoToFreeSpace(p, storageInfo, RootDir(writeAndroidMediaDir))
                    CustomMoveFragment.applyStorageState(p)
                    listParams.add(p)
                }

                // custom directory support
                val isCustomDir = !rootPref.isEmptyValue &&
                        !rootPath.containsIgnoreCase("/android/data/", false) &&
                        !rootPath.containsIgnoreCase("/android/media/", false)
                // A set preference counts as custom when its path contains neither /android/data/
                // nor /android/media/, ignoring case, so /storage/x/Android/Data/y is not custom.
                // The entry appears when the preference is writable or already custom; a custom
                // but non-writable one shows checked and disabled.
                if (rootPref.isWritable || isCustomDir) {
                    p = ListItemParams(3L)
                    p.title = R.string.file_manager_custom_dir_custom
                    p.subTitle = R.string.file_manager_custom_dir_custom_desc
                    p.rightIconRes = customDirIcon
                    p.isEnabled = rootPref.isWritable
                    p.isChecked = isCustomDir
                    listParams.add(p)
                }

                // check if any item is available
                if (listParams.size == 1 && storageInfo.rootPref.isEmptyValue) {
                    // no other directory available
                    owner.loadingSwitcher.showIllustration(
                        imageResId = R.drawable.ill_warning,
                        text = rootPref.prefValue,
                        title = AnnotatedText(R.string.file_manager_custom_dir_not_possible)
                    )
                    // The back button is a new instance with type 2, so its click is routed to
                    // onBackClick.
                    owner.loadingSwitcher.buttonsBar.setButton(
                        btnId = DialogInterface.BUTTON_POSITIVE,
                        text = R.string.back,
                        DirectoryListLambda(owner, 2)
                    )
                } else {
                    // show list
                    ListBuilder(owner.requireContext()) { builder ->
                        owner.setupDirectoryList(
                            builder, listParams, rootPref, storageInfo,
                            canWriteInAndroidData, canWriteInAndroidMedia,
                            writeAndroidDataDir, writeAndroidMediaDir
                        )
                    }.configure(owner.content.root as RecyclerView)
                    owner.loadingSwitcher.postLoadingVisibility(true)
                }
            }
            is ResourceError -> TODO()
            is IdleState -> owner.populateList()
        }
        return Unit
    }

    private fun onMoveState(p1: FileItem): Any? {
        // Move results are forwarded to the fragment's handleResult together with the loading
        // switcher.
        owner.handleResult(owner.loadingSwitcher, p1, false)
        return Unit
    }

    private fun onBackClick(p1: Int): Any? {
        // The Int argument, the clicked button, is ignored; every click fires the model's events.
        owner.model.events.call()
        return true
    }

    override fun invoke(p1: Any?): Any? {
        when (type) {
            // Each branch casts its argument to the type its handler expects, and a mismatched
            // argument throws ClassCastException.
            0 -> { return onListState(p1 as FileItem) }
            1 -> { return onMoveState(p1 as FileItem) }
            else -> { return onBackClick(p1 as Int) }
        }
    }

}
