package app.dialogs

import android.os.Bundle
import app.dialog.BaseDrawerActivity
import app.geocaching.hint.GcHintDialogFragment
import app.geocaching2.GeocachingUtils

/**
 * Dialogs opened from the buttons of a map point.
 */
object Dialogs {

    /**
     * Shows [text], the hint of a geocache, in [GcHintDialogFragment], which reads it from its
     * "hint" argument and can decode it. Without an activity nothing is shown.
     */
    @JvmStatic
    fun showText(activity: BaseDrawerActivity?, text: String) {
        val host = activity ?: return
        val dialog = GcHintDialogFragment().apply {
            arguments = Bundle().apply { putString("hint", text) }
        }
        GeocachingUtils.showDialogForClass(dialog, host)
    }
}
