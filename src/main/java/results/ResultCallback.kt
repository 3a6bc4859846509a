package results

import android.content.Intent
import app.bookmark.quick.QuickBookmarkDialogFragment

/**
 * Receives the data of a successful activity result. The kind selects the receiver:
 * 17 is the installed-app picker of [QuickBookmarkDialogFragment]; the picked package
 * ("packageName" extra, "" when missing, which clears the target) becomes the bookmark's target
 * app and its icon the bookmark's icon.
 */
class ResultCallback(private val owner: Any, private val kind: Int) : (Intent) -> Unit {

    override fun invoke(data: Intent) {
        when (kind) {
            17 -> {
                val fragment = owner as QuickBookmarkDialogFragment
                fragment.updateTargetApp(data.getStringExtra("packageName") ?: "", true)
            }
            else -> throw IllegalArgumentException("no result callback of kind $kind")
        }
    }
}
