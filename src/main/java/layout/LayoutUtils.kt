package layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalConfiguration

/** Window-size questions asked by Compose content written out in Java. */
object LayoutUtils {

    /** Width below which a window counts as compact (Material's compact window-width class). */
    private const val COMPACT_WIDTH_DP = 600

    /**
     * Whether the composition's window is compact, i.e. narrower than 600 dp (a phone held
     * upright). The recent colours of the colour picker then keep to one row instead of two.
     */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun isCompact(composer: Composer): Boolean =
        composer.consume(LocalConfiguration).screenWidthDp < COMPACT_WIDTH_DP
}
