package callbacks

import androidx.core.view.WindowInsetsCompat
import app.context.ResourceUtils
import app.ui4.InsetsLayoutParams
import weltatra.android.locus.R

/**
 * Window-insets handler of a view (see IntentApiHelper.addInsetsListener); [kind] picks how the
 * view makes room for the system bars.
 */
class ViewCallback(private val kind: Int) : (InsetsLayoutParams, WindowInsetsCompat) -> Unit {

    override fun invoke(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        when (kind) {
            // live-tracking profile content: its end scrolls above the navigation bar and the
            // start/stop button floating over it
            14 -> {
                val bottomInset = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                ).bottom
                params.bottomPadding =
                    bottomInset + ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size)
            }

            else -> throw IllegalStateException("unknown insets kind $kind")
        }
    }
}
