/*
 * Routes every callback of the merge-root page through one class: the action number fixed at
 * construction picks what invoke does with its argument. Actions 0 and 2 hand a FileItem back to
 * the owner. Actions 3 and 5 open the system folder picker through a StorageManager volume, and 7
 * clears the model's pending items. Actions 1, 4, 6 and any unlisted number press back on the
 * owning activity. Actions 0 and 2 return Unit, and every other action returns true.
 */
package app.filemanager2

import android.content.Context
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import app.form.UiStateManager
import app.locus.rootdir.RootDir
import app.resource.FileItem
import app.result.ActionResult
import app.storage.StorageRoots
import java.io.File

/**
 * Handler for actions of [PageMergeRootFromFragment].
 */
class FileManagerClickHandler(
    private val owner: PageMergeRootFromFragment,
    private val action: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (action) {
            0 -> {
                // The cast throws when p1 is null or not a FileItem, so actions 0 and 2 may only
                // be bound to callbacks that deliver a FileItem.
                val fileItem = p1 as FileItem
                owner.handleValidationResult(fileItem)
                return Unit
            }
            1 -> {
                owner.requireFileManagerActivity().onBackPressed()
            }
            2 -> {
                // proper handle a result
                val fileItem = p1 as FileItem
                val loadingSwitcher = owner.loadingSwitcher
                owner.handleResult(loadingSwitcher, fileItem, false)
                return Unit
            }
            3 -> {
                val model = owner.model
                val activity = owner.requireFileManagerActivity()
                val mergeRootPath = model.mergeRootPath

                // open the system folder picker, starting at the current root if possible
                val result: ActionResult
                // A blank or whitespace-only mergeRootPath opens the picker on the primary volume
                // without EXTRA_INITIAL_URI, so the system chooses the start folder.
                if (mergeRootPath.isBlank()) {
                    val sm = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                    val storageVolume = sm.primaryStorageVolume
                    val intent = storageVolume.createOpenDocumentTreeIntent()
                    // Every picker launch in this class passes this same request code, so results
                    // of actions 3 and 5 arrive under one code.
                    activity.startActivityForResult(intent, 21250)
                    result = ActionResult.success()
                } else {
                    val rootFile = RootDir(File(mergeRootPath))
                    // For an internal root the initial document id is primary:<relativePath>, so a
                    // relativePath of Maps gives primary:Maps.
                    if (rootFile.isInInternal) {
                        val targetPath = rootFile.relativePath
                        val sm = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                        val storageVolume = sm.primaryStorageVolume
                        val intent = storageVolume.createOpenDocumentTreeIntent()
                        intent.putExtra(
                            DocumentsContract.EXTRA_INITIAL_URI,
                            DocumentsContract.buildDocumentUri(
                                "com.android.externalstorage.documents", "primary:$targetPath"
                            )
                        )
                        activity.startActivityForResult(intent, 21250)
                        result = ActionResult.success()
                    } else {
                        var opened = false
                        if (rootFile.isInSdCard) {
                            val targetPath = rootFile.relativePath
                            val sm = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                            // Takes the first storage volume whose uuid StorageRoots.isVolumeId
                            // accepts; if none is accepted, no picker opens.
                            val storageVolume = sm.storageVolumes.firstOrNull {
                                StorageRoots.isVolumeId(it.uuid ?: "")
                            }
                            if (storageVolume != null) {
                                val intent = storageVolume.createOpenDocumentTreeIntent()
                                // Here the document id starts with the volume uuid instead of
                                // primary, so uuid 1A2B-3C4D with relativePath Maps gives
                                // 1A2B-3C4D:Maps.
                                intent.putExtra(
                                    DocumentsContract.EXTRA_INITIAL_URI,
                                    DocumentsContract.buildDocumentUri(
                                        "com.android.externalstorage.documents",
                                        storageVolume.uuid + ":" + targetPath
                                    )
                                )
                                activity.startActivityForResult(intent, 21250)
                                opened = true
                            }
                        }
                        // opened stays false both for a root that is neither internal nor on the
                        // SD card and for an SD-card root with no matching volume, and both cases
                        // become the unsupported-storage error.
                        result = if (opened) {
                            ActionResult.success()
                        } else {
                            // storage is not supported
                            ActionResult(12525, errorMessage = { "Unsupported storage." })
                        }
                    }
                }

                // check result of action
                if (!result.isSuccess()) {
                    // Only the failure path gets here; the error is recorded on
                    // model.pendingItems, the same object that action 7 resets.
                    UiStateManager.setError(model.pendingItems, result)
                }
            }
            4 -> {
                owner.requireFileManagerActivity().onBackPressed()
            }
            5 -> {
                val activity = owner.requireFileManagerActivity()
                val sm = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val storageVolume = sm.primaryStorageVolume
                val intent = storageVolume.createOpenDocumentTreeIntent()
                // With an empty target path the initial id is just primary:, the top of the
                // primary volume, whatever mergeRootPath holds.
                val targetPath = ""
                intent.putExtra(
                    DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildDocumentUri(
                        "com.android.externalstorage.documents", "primary:$targetPath"
                    )
                )
                activity.startActivityForResult(intent, 21250)
            }
            6 -> {
                owner.requireFileManagerActivity().onBackPressed()
            }
            7 -> {
                val model = owner.model
                model.pendingItems.reset()
            }
            else -> {
                // Unlisted action numbers fall back to back navigation, like actions 1, 4 and 6.
                owner.requireFileManagerActivity().onBackPressed()
            }
        }

        // Every action except 0 and 2, which return Unit earlier, ends here.
        return true
    }
}
