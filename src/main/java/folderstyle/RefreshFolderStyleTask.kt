package folderstyle

import kotlin.coroutines.Continuation
import ui.FolderStyleSync

/**
 * Work launched in the background after a folder is saved: the saved folder's style is applied to
 * its loaded points and tracks ([FolderStyleSync]). When [styleChanged] (its line style or the
 * use of its parent's line style changed), the tracks that take their style from the folder, and
 * those of child folders inheriting it, get their style reset.
 *
 * @param folderId id of the saved folder
 */
class RefreshFolderStyleTask(
    private val folderId: Long,
    private val styleChanged: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        FolderStyleSync(folderId, styleChanged).sync()
        return Unit
    }
}
