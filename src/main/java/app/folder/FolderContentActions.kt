/*
 * Runs one of three folder menu actions when invoked, chosen by which constructor built the
 * instance. The constructors differ only in argument order. The first opens a folder picker to
 * copy or move folders. The second works out a line style and opens the line style editor. The
 * third wraps the editor action in an unlock check. The folder reference is read at invocation
 * time, not at construction, so a folder stored in it later is still seen.
 */
package app.folder

import android.os.Bundle
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import app.browse.FolderPrefs
import app.browse.ViewSettings
import folders.FolderPicker
import app.context.AppContextHolder
import app.draw.LineStyleEditDialog
import app.geocaching2.GeocachingUtils
import app.settings.AppSettings as ActionGuard
import app.listeners2.Utils
import app.db.FolderRepository
import app.util7.AppUtils
import kotlin.jvm.internal.Ref

/**
 * Folder menu actions that must be called with full [FolderContent].
 */
class FolderContentActions private constructor(
    private val fragment: HandleSelectedFragment,
    private val folderRef: Ref.ObjectRef<Folder?>,
    private val content: FolderContent,
    private val selectedCount: Int,
    private val actionType: Int
) : () -> Any {
    /**
     * Order (fragment, folderRef, content, selectedCount) selects action 0, copy or move.
     */
    constructor(
        fragment: HandleSelectedFragment, folderRef: Ref.ObjectRef<Folder?>,
        content: FolderContent, selectedCount: Int
    ) : this(fragment, folderRef, content, selectedCount, 0)

    /**
     * Order (selectedCount, fragment, content, folderRef) selects action 1, which opens the style
     * editor directly.
     */
    constructor(
        selectedCount: Int, fragment: HandleSelectedFragment,
        content: FolderContent, folderRef: Ref.ObjectRef<Folder?>
    ) : this(fragment, folderRef, content, selectedCount, 1)

    /**
     * Order (fragment, selectedCount, content, folderRef) selects action 2, which checks access
     * before opening the editor.
     */
    constructor(
        fragment: HandleSelectedFragment, selectedCount: Int,
        content: FolderContent, folderRef: Ref.ObjectRef<Folder?>
    ) : this(fragment, folderRef, content, selectedCount, 2)

    override operator fun invoke(): Any = when (actionType) {
        0 -> {
            // copy or move folders
            val activity = fragment.requireActivity()
            // An empty reference falls back to the stored copy/move folder. If both are null, the
            // `!!` on the next line throws.
            val originalFolder = folderRef.element ?: FolderPrefs.getCopyMoveFolder()
            val folderId = originalFolder!!.id
            val contentList = listOf(folderId)
            val selectedContentFolders = content.selectedContentFolders
                .map { it.folder.id }
            val selectedContent = content
            FolderPicker.show(
                activity,
                originalFolder, contentList,
                selectedContentFolders,
                if (selectedCount > 0) ViewSettings.columnCount - selectedCount - 2 else null,
                BackupScheduler(fragment, selectedContent, 1), 32
            )
            Unit
        }
        1 -> {
            // update folder line style
            val lineStyle = if (selectedCount != 1) {
                // get style of the folder or of the first parent that does not inherit it
                val id = folderRef.element!!.id
                // This default style is kept if the parent chain ends in a missing folder before
                // any folder qualifies.
                var style = GeoDataStyle("").also { Utils.copyLineStyle(it) }
                val folders: FolderRepository = app.util.AppUtils.repo
                var folder = folders.getFolder(id)
                while (folder != null) {
                    // The walk stops at the first folder that has its own line style, or at a root
                    // folder even if that root inherits. Example: folder A inherits, its parent B
                    // does not, so B's styleLine is used.
                    if (!folder.useParentLineStyle || folder.parentId == null) {
                        style = GeoDataStyle()
                        style.lineStyle = folder.styleLine
                        break
                    }
                    folder = folders.getFolder(folder.parentId!!)
                }
                style
            } else {
                // use style of the first selected track
                fragment.createViewModel()
                // Only the first selected track counts, and first() throws if no track is
                // selected. A null result falls back to the default style.
                val track = AppUtils.getTracksDatabase()
                    .getItemMeta2(content.selectedContentTracks.first().itemId) as Track?
                track?.styleNormal ?: GeoDataStyle("").also { Utils.copyLineStyle(it) }
            }

            // With several or no selected items the folder style flag starts off. A single track
            // reads its own stored flag.
            val useLineStyle = if (selectedCount != 1) {
                false
            } else run {
                fragment.createViewModel()
                AppUtils.getTracksDatabase()
                    .getUseFolderStyle(content.selectedContentTracks.first().itemId)
            }

            val activity = fragment.requireActivity()
            val folderId = folderRef.element!!.id
            val dialog = LineStyleEditDialog()
            val args = Bundle()
            args.putBoolean("EXTRA_USE_FOLDER", useLineStyle)
            // The style reaches the dialog as serialized bytes, together with the folder id and
            // the flags needed to rebuild the editor state.
            args.putByteArray("EXTRA_STYLE", lineStyle.getAsBytes())
            args.putInt("EXTRA_REQUEST_CODE", 20300)
            args.putLong("EXTRA_FOLDER_ID", folderId)
            args.putBoolean("EXTRA_ALLOW_USE_UNITS", true)
            args.putBoolean("EXTRA_ALLOW_USE_FILL", true)
            dialog.arguments = args
            GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_TRACK_STYLE_EDIT")
            // The menu closes only after the dialog has been handed to the activity.
            fragment.dismiss()
            Unit
        }
        else -> {
            // check access and then open line style editor
            ActionGuard.INSTANCE.runIfUnlocked("change_style", fragment.requireActivity(),
                FolderContentActions(
                    selectedCount, fragment, content, folderRef
                )
            )
            Unit
        }
    }
}
