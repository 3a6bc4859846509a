package fab

import android.view.View
import app.locus.intents.IntentApiHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Helpers for the floating action buttons of screens.
 */
object FabUtils {

    /** Makes the button visible with the app's animated visibility change (as LoadingSwitcher.setFabAction). */
    @JvmStatic
    fun show(fab: FloatingActionButton) {
        IntentApiHelper.setVisibilityAnimated(fab, View.VISIBLE, null)
    }
}
