package actiondispatch

import android.os.Bundle
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.dialog.BaseDrawerActivity
import com.dradenia.android.library.dbData.domain.model.Folder

/**
 * No-argument actions selected by [kind]. Kind 19 is the click on the folder row of a point's or
 * track's detail (app.browse.FolderViewsKt.FolderActionRow, handed the screen's activity, the
 * screen as the action's origin and the folder): it runs the data manager action (10025, which
 * opens My Library) from that origin with the folder as the library's start folder
 * ("startFolderId", which MyLibraryViewModel opens first).
 */
class DispatchLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        19 -> {
            val extras = Bundle()
            extras.putLong("startFolderId", (third as Folder).id)
            ActionRegistry2.executeAction(DATA_MANAGER_ACTION, first as BaseDrawerActivity, null, second as ActionSource, extras)
            Unit
        }
        else -> throw IllegalArgumentException("DispatchLambda kind $kind")
    }

    private companion object {
        /** The data manager action (My Library), as ActionRegistry registers it. */
        const val DATA_MANAGER_ACTION = 10025L
    }
}
