package callbacks

import androidx.core.view.WindowInsetsCompat
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.ui4.InsetsLayoutParams
import weltatra.android.locus.R
import kotlin.math.roundToInt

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

            // track editor map components (attribution button, scale) below the top toolbar, the
            // same room as the route planner's map components get
            15 -> {
                val bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                params.topMargin = DisplayUtils.dpToSystemPixels(56.0f).roundToInt() + bars.top
                params.rightMargin =
                    ResourceUtils.getDimenPixels(R.dimen.component_padding_half) + bars.right
            }

            else -> throw IllegalStateException("unknown insets kind $kind")
        }
    }
}
