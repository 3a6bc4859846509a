package app.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Window-insets listener that its sites set with a kind.
 * - 10: PresentationPagerFragment's content (the pager with its page indicator and bottom
 *   buttons): the system bars and the display cutout are kept clear by padding the content by
 *   their insets, so the indicator and the buttons stay above the status and navigation bars; the
 *   insets are consumed there, as nothing inside the pager handles them.
 */
class WindowInsetsHandler(private val kind: Int) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        when (kind) {
            10 -> {
                val bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                WindowInsetsCompat.CONSUMED
            }
            else -> throw IllegalStateException("WindowInsetsHandler: kind $kind is not built")
        }
}
