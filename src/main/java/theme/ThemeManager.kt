package theme

import androidx.compose.ui.graphics.Color
import app.graphics.ThemeColors

/**
 * The colors of the app's current theme as Compose colors, read from [ThemeColors] (which reads
 * them from the theme of the current context).
 */
object ThemeManager {

    /** The colors of the current theme: its background and the text/icon color on it. */
    class ThemeColorSet(
        val backgroundColor: Color,
        val foregroundColor: Color
    )

    /** Colors of the theme in use now. */
    @JvmStatic
    fun current(): ThemeColorSet =
        ThemeColorSet(Color(ThemeColors.background), Color(ThemeColors.FOREGROUND))
}
