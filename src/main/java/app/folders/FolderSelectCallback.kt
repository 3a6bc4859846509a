package app.folders

import android.widget.ImageButton
import app.icons.IconPackType
import app.icons.SourceIcon
import app.quickadd.ImageButtonBinder
import app.quickadd.QuickAddPointFragment
import app.util.AppUtils

/**
 * Folder picked in a folder chooser, chosen by [kind]:
 * - 8: the folder of a quick-add point draft ([target] the draft's edit dialog, [argument] its
 *   icon button). While the point's icon is still the icon of its folder, it follows the newly
 *   picked folder: the button gets that folder's icon (a folder with no icon leaves it as it is).
 */
class FolderSelectCallback(
    private val kind: Int,
    private val target: Any,
    private val argument: Any?
) : (Long) -> Any? {

    init {
        require(kind == 8) { "FolderSelectCallback: unknown kind $kind" }
    }

    override fun invoke(folderId: Long): Any? {
        val fragment = target as QuickAddPointFragment.EditPointFragment
        val button = argument as ImageButton
        if (fragment.iconMatched) {
            val icon = AppUtils.repo.getFolder(folderId)?.icon
            if (!icon.isNullOrEmpty()) {
                ImageButtonBinder(button).deliver(SourceIcon(IconPackType.CUSTOM, icon))
            }
        }
        return Unit
    }
}
