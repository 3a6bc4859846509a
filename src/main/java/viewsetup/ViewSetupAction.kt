package viewsetup

import androidx.core.view.WindowInsetsCompat
import app.ui4.InsetsLayoutParams

/**
 * Window-insets handler of a view (IntentApiHelper.addInsetsListener); [kind] picks how it makes
 * room for the system bars.
 */
class ViewSetupAction(private val kind: Int) : (InsetsLayoutParams, WindowInsetsCompat) -> Unit {

    override fun invoke(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        when (kind) {
            // store item detail: its content and action buttons end above the navigation bar
            21 -> params.bottomPadding = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
            ).bottom

            else -> throw IllegalStateException("unknown insets kind $kind")
        }
    }
}
