/*
 * Runs one of three actions on the selected folder content, chosen by actionType: 0 merges tracks,
 * 1 copies or moves them, and any other value exports them. Each action gets its activity from the
 * fragment, starts a dialog or picker, and then dismisses the fragment, except the copy/move path,
 * which leaves the fragment open.
 */
package app.folder

import android.os.Bundle
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import app.browse.FolderPrefs
import folders.FolderPicker
import app.dashboard.panel.TrackMergeDialogFragment
import app.geocaching2.GeocachingUtils
import app.actions6.ExportDialogLauncher
import kotlin.jvm.internal.Ref

/**
 * Folder menu actions that must be called with full [FolderContent].
 */
class FolderMenuActions(
    private val fragment: HandleSelectedFragment,
    private val folderRef: Ref.ObjectRef<Folder?>,
    private val content: FolderContent,
    private val actionType: Int
) : () -> Any {

    override operator fun invoke(): Any = when (actionType) {
        0 -> {
            // merge tracks
            val activity = fragment.requireActivity()
            // Merging needs a folder here; an empty reference throws.
            val originalFolder = folderRef.element!!
            val folderId = originalFolder.getId()
            val selectedTracks = content.getSelectedContentTracks()
            // The Bundle accepts a primitive long array, so the track ids are unboxed into one.
            val selectedTrackIds = selectedTracks.map { track ->
                track.itemId
            }.toLongArray()
            val mergeDialog = TrackMergeDialogFragment()
            val args = Bundle()
            args.putLong("KEY_L_GROUP_ID", folderId)
            args.putLongArray("KEY_LA_TRACKS", selectedTrackIds)
            mergeDialog.arguments = args
            GeocachingUtils.showFragment(activity, mergeDialog, "DIALOG_TAG_MERGE_TRACKS")
            fragment.dismiss()
            Unit
        }
        1 -> {
            // copy or move selected
            val activity = fragment.requireActivity()
            val originalFolder = folderRef.element
            val selectedContent = content
            // Only the target folder is given, falling back to the stored copy/move folder. The
            // list-related arguments are null here, unlike the folder copy path.
            FolderPicker.show(
                activity,
                originalFolder ?: FolderPrefs.getCopyMoveFolder(), null,
                null, null, BackupScheduler(fragment, selectedContent, 0), 60
            )
            Unit
        }
        else -> {
            // export selected
            val activity = fragment.requireActivity()
            val originalFolder = folderRef.element
            val selectedContent = content
            ExportDialogLauncher.showExportDialog(
                activity, originalFolder?.getNameForUi() ?: "", selectedContent
            )
            // The selection is cleared before dismissal, so the list no longer shows the exported
            // items as selected.
            fragment.createViewModel().clearSelection()
            fragment.dismiss()
            Unit
        }
    }
}
