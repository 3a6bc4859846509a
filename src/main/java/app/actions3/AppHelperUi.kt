package app.actions3

import android.content.Context
import weltatra.android.locus.core.gui.extension.DialogUtils

/**
 * Short messages of the track recording settings.
 */
object AppHelperUi {

    /** Shows the text of [messageRes] in a short toast. */
    @JvmStatic
    fun showToastShort(ctx: Context, messageRes: Int) {
        DialogUtils.showToast(ctx, messageRes)
    }
}
