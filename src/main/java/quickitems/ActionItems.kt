package quickitems

import app.actions7.ActionItem
import app.actions7.ActionRegistry2

/**
 * Look-up of the registered actions (functions) by their id.
 */
object ActionItems {

    /** The action registered under [id], or null when none is. */
    @JvmStatic
    fun fromId(id: Long): ActionItem? = ActionRegistry2.getAction(id)
}
